package com.draratro.client.chapter;

import java.util.ArrayList;

/**
 * Represents a row of cells in a CSV file
 */
public class CsvRow {

    ArrayList cells;

    public CsvRow () {
        cells = new ArrayList();
    }

    private String normalizeNewlines(String s){
        // An LF inside a cell becomes CR, so multi-line quoted cells hold only CR characters.
        return s.replace('\n', '\r');
    }

    public void addCell(String nextCell){
        //translate LF to CR
        cells.add(normalizeNewlines(nextCell));
    }

    /**
     * Returns null, not "", for a column past the end. A negative index throws.
     */
    public String getCell(int cellIndex) {

        //column index is bigger than the cell count.
        if(cellIndex >= cells.size())
            return null;

        return (String)cells.get(cellIndex);
    }

    /**
     * A row is empty when all its cells joined together are blank, for example three cells of
     * spaces.
     */
    public boolean isEmpty() {
        String flattened = "";

        //flatten to text without any delimiters.
        for (int i=0; i < cells.size(); i++)
            flattened = flattened + cells.get(i);

        if (flattened.trim().equals(""))
            return true;

        return false;
    }

}
