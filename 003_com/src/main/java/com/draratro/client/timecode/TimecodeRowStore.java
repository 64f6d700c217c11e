package com.draratro.client.timecode;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of string cells read from a file, kept in file order.
 */
public class TimecodeRowStore {
	private ArrayList rows;

	public TimecodeRowStore() {
		rows = new ArrayList();
	}
	
	public TimecodeRow getRow(int rowIndex) {
		return (TimecodeRow)rows.get(rowIndex);
	}
	
	public int size() {
		return rows.size();
	}
	
	public void removeRow(int rowIndex) {
		rows.remove(rowIndex);
	}
	
	/** 
	 * Reads the file line by line; each line is a cell and a #NEW_ROW# line
	 * closes the current row. Blank rows are not stored.
	 */
	public void load(File filePath) throws Throwable {
		LineReader reader = new LineReader();
		reader.loadFile( filePath );
		
		String command = "";
		TimecodeRow row = new TimecodeRow();
		
		while(command != null) {
			command = reader.readField();
			if(command == null)
				break;
				
			if(command.equalsIgnoreCase("#NEW_ROW#")) {
				// A row that is still open when the file ends is never added, so the last row
				// needs a closing #NEW_ROW#.
				if(row.isBlank() == false)
					rows.add(row);
				row = new TimecodeRow();
			}
			else
				row.addCell(command.trim());
		}
	}
}
