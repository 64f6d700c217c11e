/*
 * Script function that takes a row and a column integer and returns the text of that cell of the
 * loaded timecode table, or an empty string on any error.
 */
package com.draratro.client.timecode;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;

public class GetTimecodeEventCountFunction extends BaseSysControl {
	
	public GetTimecodeEventCountFunction() {
		super(22, new int[] { 21 , 21} );
	}

	public ScriptResult invoke(ObjectRegistry r, Object[] a) {
		try {
			//integer specification
			int row = (Integer)a[0];
			int column = (Integer)a[1];
			// With no table loaded, getRow returns null; an out-of-range row throws. Both end in
			// the catch and return "". A column past the last cell gets getCell's null.
			TimecodeRow tcRow = TimecodeTable.getRow(row);
			return new StringResult(tcRow.getCell(column));		
		} catch(Throwable ep) {
			Log.logMessage("GetTimecodeEventCount Error: " + ep.getMessage());
			return new StringResult("");                        
	    }
	}
}
