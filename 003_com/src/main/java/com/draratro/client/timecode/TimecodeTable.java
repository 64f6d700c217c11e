/*
 * Static holder for the single current row store. loadFile replaces it and reset drops it. With
 * nothing loaded, count is 0, getRow returns null and removeRow does nothing.
 */
package com.draratro.client.timecode;

import java.io.File;

public class TimecodeTable {
    private static TimecodeRowStore loader = null;
        
    public static void loadFile(File file) throws Throwable {	
        // The new store is installed before it loads, so a failed load leaves a partly filled
        // table in place.
        loader = new TimecodeRowStore();
        loader.load(file);
    }
        
    public static int count() {
	if (loader == null)
	    return 0;
	else
	    return loader.size();
    }
        
    public static void reset() {
	loader = null;
    }
        
    public static void removeRow(int index) {
	if (loader == null)
	    return;
	else
	    loader.removeRow(index);
    }
        
    public static TimecodeRow getRow(int index) {
	if (loader == null)
	    return null;
	else
	    return loader.getRow(index);
    }
}
