/*
 * Ordered text cells of one table row, with newlines stored as carriage returns.
 */
package com.draratro.client.timecode;

import java.util.ArrayList;

public class TimecodeRow {
    ArrayList cells;
        
    private String toCarriageReturns(String s) {
	    return s.replace('\n', '\r');
    }
    
    public TimecodeRow() {
        cells = new ArrayList();
    }
    
    public void addCell(String s) {
        cells.add(toCarriageReturns(s));
    }
    
    /**
     * Returns null for an index past the last cell; negative indexes throw.
     */
    public String getCell(int i) {
        if(i >= cells.size())
            return null;
        else
            return (String)cells.get(i);
    }
    
    /**
     * True when all cells joined together trim to empty, including a row with no cells.
     */
    public boolean isBlank() {
	String s = "";
	for(int i = 0; i < cells.size(); ++i)
		s += cells.get(i);
	s = s.trim();
	if(s.equals("")) return true;
	else return false;    
    }
}
