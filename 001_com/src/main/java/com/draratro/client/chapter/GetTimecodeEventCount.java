/*
 * Returns the text of one cell of the shared table as a string value, given an integer row and
 * column, and yields an empty string on any failure.
 */
package com.draratro.client.chapter;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.TypedControlFunction;
import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

/**
 * 22 execute(int, int)
 * get the contents of a specific cell in the loaded data table.
 */
public class GetTimecodeEventCount extends TypedControlFunction {
    public GetTimecodeEventCount() {
        super(22, new int[] {
            21, //rowIndex
            21, //colIndex
        });
    }

    public Value execute(ObjectStore objectstore, Object aobj[]) {
        String cellString = "";

        try {
            int rowIndex = ((Integer) aobj[0]).intValue();
            int colIndex = ((Integer) aobj[1]).intValue();

            // With no table loaded currentRow is null and the next line throws, and an
            // out-of-range row makes the list lookup throw; both reach the catch and return an
            // empty string.
            CsvRow currentRow = CurrentTable.getRow(rowIndex);

            cellString = currentRow.getCell(colIndex);
        }


        catch (Throwable t) {
            ErrorLog.log("GetTimecodeEventCount Error: " + t.getMessage());
            return new StringValue("");
        }

        return new StringValue(cellString);
    }//end execute()

}//end class
