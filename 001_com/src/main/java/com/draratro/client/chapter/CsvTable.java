package com.draratro.client.chapter;

import java.io.File;
import java.util.ArrayList;

/**
 * represents a table read from a csv file.
 * the table consists of a list of CsvRow objects
 */
public class CsvTable {
     private ArrayList rows;

    public CsvTable() {
        rows = new ArrayList();
    }

     public CsvRow getRow(int index){
        return (CsvRow)rows.get(index);
    }

    public int rowCount() {
        return rows.size();
    }

    public void removeRow(int index){
        rows.remove(index);
    }

    /**
     * Appends one CsvRow per line ended by the end-line marker and drops rows whose cells are all
     * blank. Existing rows are kept.
     */
    public void load(File srcFile) throws Throwable{

        CsvReader reader = new CsvReader();

        reader.open(srcFile);

        CsvRow currentRow;
        String cellData = "";

        //start off the row
        currentRow = new CsvRow();

        while(cellData != null) {
            // Cells read after the last marker are not added when input ends. A cell whose text
            // equals the marker in any letter case also ends the row.
            cellData = reader.readCell();

            //is the end of file?
            if(cellData == null)
                break;

            //is the end of line?
            if(cellData.equalsIgnoreCase(CsvReader.endLineMarker)) {

                if(!currentRow.isEmpty()) //omit empty lines
                    rows.add(currentRow); //add current row

                //start over
                currentRow = new CsvRow();
                continue;
            }

            // Cells are stored trimmed.
            currentRow.addCell(cellData.trim());
        }//while

    }

}
