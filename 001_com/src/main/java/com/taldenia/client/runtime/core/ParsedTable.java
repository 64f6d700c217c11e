/*
 * Holds the column Rows built by TableParser, together with an optional trailing block of extra
 * bytes.
 */
package com.taldenia.client.runtime.core;

import java.util.Collections;
import java.util.List;

public class ParsedTable  {

    private final byte[] extraData;
    private final List tables;

    public ParsedTable(List tables, byte[] extraData) {
        // The read-only wrapper stops callers from adding or removing rows through getTables.
        this.tables = Collections.unmodifiableList(tables);
        this.extraData = extraData;
    }

    public List getTables() {
        return tables;
    }

    /**
     * This is null unless the table was extended and its extra-data flag bit was set.
     */
    public byte[] getExtraData() {
        return extraData;
    }
}
