/*
 * Turns CSV rows into timecode events: it clears TimecodeEventList, loads the file into
 * CurrentTable, then walks a row range, building one TimecodeEvent per row from its in and out
 * cells. It returns the number of events added, 0 after an empty path clears both stores, or -1 if
 * anything throws, leaving events already added in the list.
 */
package com.draratro.client.chapter;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.TypedControlFunction;
import com.taldenia.client.runtime.syscontrol.b.ErrorLog;
import com.taldenia.client.runtime.syscontrol.b.LanguageCodes;

import java.io.File;

/**
 * 21 execute(String, String, int, int, int, int, int, int)
 * Loads timecode events from a CSV file
 */
public class LoadTimecodeEvents extends TypedControlFunction {
    public LoadTimecodeEvents() {
        super(21, new int[] {
            22, // url
            22, //timebase
            21, //timebase_int
            21, //tcin
            21, //tcout colid
            21, //first row
            21, //last row
            21, //duration
        });
    }//end constructor

    public Value execute(ObjectStore objectstore, Object aobj[]) {
        //the output count
        int length = 0;

        try {//one big try

            String csvUrlString = aobj[0].toString();

            // An empty path is a reset; no other argument is read.
            if (csvUrlString.equals("")) { //if url was ""
                //clear the table
                TimecodeEventList.clear();
                CurrentTable.clear();
                return new IntValue(0);
            }

            String timebaseString = aobj[1].toString();
            int timebaseInt = ((Integer) aobj[2]).intValue();
            int intTcInColid = ((Integer) aobj[3]).intValue();
            int intTcOutColid = ((Integer) aobj[4]).intValue();
            int intFirstRow = ((Integer) aobj[5]).intValue();
            int intLastRow = ((Integer) aobj[6]).intValue();
            int intDefaultDuration = ((Integer) aobj[7]).intValue();

            //build full path using the configured base path
            File csvFile = new File(new StringBuffer().append(LanguageCodes.getBasePath())
                                                        .append(csvUrlString)
                                                        .toString());

            // The path is the base path and the argument joined with no separator; a missing file
            // is only logged, and the table load then throws, giving -1.
            if(!csvFile.exists())
                ErrorLog.log("ERROR: INVALID URL " + csvUrlString);
            else
                ErrorLog.log("FILE EXIST: " + csvUrlString);

            if (!timebaseString.equals(""))
                ErrorLog.log("VIDEO START TIME: " + timebaseString);
            else if (timebaseInt != -1)
                ErrorLog.log("VIDEO START TIME: " + timebaseInt);

            //clear the old events
            TimecodeEventList.clear();

            //load the new
            CurrentTable.load(csvFile);

            //set limits
            if (intTcInColid <= -1)
                intTcInColid = 0;

            // Negative arguments take defaults: in column 0, out column 1, first row 0.
            if (intTcOutColid <= -1)
                intTcOutColid = 1;

            if (intFirstRow <= -1)
                intFirstRow = 0;

            // A last row not above the first means the rest of the table; e.g. first 2, last 2
            // with 10 rows gives last 9.
            if (intLastRow <= intFirstRow)
                intLastRow = CurrentTable.rowCount() - 1;

            // Durations under 300 become 1000, not 300.
            if (intDefaultDuration < 300)
                intDefaultDuration = 1000;

            int numBlankRows = 0;

            //load the event list
            for (int i = intFirstRow; i <= intLastRow; i++) {

                CsvRow currentRow = CurrentTable.getRow(i);

                TimecodeEvent newEvent = new TimecodeEvent();

                // getCell returns null when the row is shorter than the column, and the trim below
                // then throws into the catch.
                String tcStartString = currentRow.getCell(intTcInColid);
                String tcEndString = currentRow.getCell(intTcOutColid);

                /* make sure we do not add events with empty strings in the tc fields */
                if (tcStartString.trim().equals("")) {
                    // Removing the row shifts later rows down, so i steps back to re-read index i
                    // and the last row moves down too; kept rows thus sit at first row plus event
                    // number.
                    CurrentTable.removeRow(i);
                    i--;
                    intLastRow--;
                    numBlankRows++;
                    continue;
                }

                // A non-empty sync string wins over the integer offset, and an offset of -1 means
                // none.
                if (!timebaseString.equals("")) {

                    newEvent.initWithSyncTime(tcStartString,
                        tcEndString,
                        timebaseString,
                        intDefaultDuration,
                        length);
                }
                else if (timebaseInt != -1) {
                    newEvent.initWithStartOffset(tcStartString,
                        tcEndString,
                        timebaseInt,
                        intDefaultDuration,
                        length);
                }
                else {
                    newEvent.init(tcStartString,
                        tcEndString,
                        intDefaultDuration,
                        length);
                }

                ErrorLog.log("ADDING TC EVENT: " + tcStartString + ", " + tcEndString);

                TimecodeEventList.add(newEvent);
                // The count so far is also the next event number, so numbers run from 0 without
                // gaps.
                length++;
            }//for

            if (numBlankRows > 0)
                ErrorLog.log(numBlankRows + " rows had blank in tc, and were omitted.");
        }//end one big try

        catch (Throwable t) {
            ErrorLog.log("LoadTimecodeEvents Error: " + t.getMessage());
            return new IntValue(-1);
        }

        return new IntValue(length);
    }//end execute
}//end class
