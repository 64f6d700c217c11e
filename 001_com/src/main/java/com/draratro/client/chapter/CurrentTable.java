/*
 * Keeps one shared CsvTable in a static field; while none is loaded, rowCount gives 0, getRow
 * gives null and removeRow does nothing.
 */
package com.draratro.client.chapter;

import java.io.File;

/**
 * A static container for the current data table
 */
public class CurrentTable {

    private static CsvTable table = null;

    public static void load(File file) throws Throwable {
        // The field is replaced before loading, so a failed load leaves an empty or partial table
        // rather than the old one.
        table = new CsvTable();
        table.load(file);
    }

    public static int rowCount() {
        if (table == null)
            return 0;

        return table.rowCount();
    }

    public static void clear() {
        //clear the old table
        table = null;
    }

    public static void removeRow(int index) {
        if (table == null)
            return;

        table.removeRow(index);
    }

    public static CsvRow getRow(int index) {
        if (table == null)
            return null;

        return table.getRow(index);
    }
}
