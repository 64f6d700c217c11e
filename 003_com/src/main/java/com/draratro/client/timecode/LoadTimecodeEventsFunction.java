/*
 * Script function that loads a timecode table from a file under the disc's BDMV path and turns a
 * range of its rows into TimecodeEvent objects in the shared TimecodeEvents list. It returns the
 * number of events added. An empty file argument clears both the events and the table and returns
 * 0, and any exception returns -1. A start-time string or an offset, when given, picks the
 * configure variant, which shifts the window that TimecodeObserver later sees as active.
 */
package com.draratro.client.timecode;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;

import java.io.File;

public class LoadTimecodeEventsFunction extends BaseSysControl {

    public LoadTimecodeEventsFunction() {
        super(21, new int[] { 22, 22, 21, 21, 21, 21, 21, 21 } );
    }

    public ScriptResult invoke(ObjectRegistry r, Object[] a) {
        
        try {
            
            //String specification
            String fileUrl = a[0].toString();
            
            if(fileUrl.equals("")) {
        	//Clear existing events and return with 0
            	TimecodeEvents.clearEvents();
            	TimecodeTable.reset();
            	return new IntResult(0);
            }
            
            String vstTime = a[1].toString();
            //integer specification
            int vstOffset = (Integer)a[2];
            int start = (Integer)a[3];
            int end = (Integer)a[4];
            int rowStart = (Integer)a[5];
            int rowEnd = (Integer)a[6];
            int duration = (Integer)a[7];
            
            // The argument is appended directly to the BDMV path, so it must carry any leading
            // separator itself.
            File f = new File(  PlayerRegisters.getBdmvPath() + fileUrl ); 
            
            
            
            // A missing file is only logged and loading still goes ahead; if the load throws, the
            // result is -1.
            if (f.exists() == false) {
        	Log.logMessage("ERROR: INVALID URL " + fileUrl);
            } else {
                Log.logMessage("FILE EXIST: " + fileUrl);
            }
            
                
            if(vstTime.equals("") == false) 
        	Log.logMessage("VIDEO START TIME: " + vstTime);
            else if(vstOffset != -1) 
        	Log.logMessage("VIDEO START TIME: " + vstOffset);
                        
            //Clear events
            TimecodeEvents.clearEvents();
            
            // Events are cleared before the table is replaced, so a failed load leaves the event
            // list empty.
            TimecodeTable.loadFile(f);    
                        
            //Set defaults
            if(start <= -1)
                start = 0;
            // The end column defaults to 1 and the start column to 0.
            if(end <= -1)
                end = 1;
            if(rowStart <= -1)
                rowStart = 0;
            // A row end that is not above the row start means "through the last row". For example,
            // rowStart 2 with rowEnd 0 on a 10-row table gives rowEnd 9, and rowEnd equal to
            // rowStart also expands this way.
            if(rowEnd <= rowStart)
        	rowEnd = TimecodeTable.count()-1;
            
            // Durations below 300 fall back to 1000, the same value TimecodeEvent starts with.
            if(duration < 300)
                duration = 1000;
                        
            //Create a new event for each row in the range, dropping rows with a blank start time
            int eventNumber = 0;
            int eliminated = 0;
            // A row with a blank start cell is removed from the table, and the loop stays on that
            // index while rowEnd shrinks, so the table stays in step with event numbers. For
            // example, rows 0..3 with row 1 blank give events 0, 1 and 2 from old rows 0, 2 and 3,
            // now at table indexes 0..2. A row too short to have the start column makes getCell
            // return null, and the whole call returns -1.
            for(int i = rowStart; i <= rowEnd; ++i) {
                TimecodeRow row = TimecodeTable.getRow(i);
                TimecodeEvent evt = new TimecodeEvent();
                String s = row.getCell(start);
                String e = row.getCell(end);
	    		    
                if(s.trim().equals("") == false) {
                    // A non-empty start-time string takes precedence over the offset, and an
                    // offset of -1 means none.
                    if(vstTime.equals("") == false)
                	evt.configureWithClip(s,e,vstTime,duration,eventNumber);
                    else if(vstOffset != -1)
                	evt.configureWithOffset(s,e,vstOffset,duration,eventNumber);
                    else
                	evt.configure(s,e,duration,eventNumber);
                    Log.logMessage("ADDING TC EVENT: " + s + ", " + e);
                    TimecodeEvents.addEvent(evt);
                    ++eventNumber;
                }
                else {
                    TimecodeTable.removeRow(i);
                    --i;
                    --rowEnd;
                    ++eliminated;
                }
            }
            if(eliminated > 0) 
        	Log.logMessage(eliminated + " rows had blank in tc, and were omitted.");
           
            return new IntResult(eventNumber);                        
        } catch(Throwable ep) {
    	    Log.logMessage("LoadTimecodeEvents Error: " + ep.getMessage());
	    return new IntResult(-1);                        
        }
    }
}
