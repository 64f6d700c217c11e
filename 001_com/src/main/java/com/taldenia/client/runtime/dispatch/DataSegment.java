/*
 * Decodes a block of typed entries from a BinaryResource and then serves them by id. read() first
 * calls scanHeader to count the strings and tables and size the three arrays. It then rewinds and
 * walks the type bytes and 4-byte values side by side. Integers go straight into values; for
 * strings and tables, values holds the index into strings or tables. Every accessor masks the id
 * to its low 14 bits before reading values, and read() must run before any accessor because all
 * three arrays start null.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.data.CallTarget;
import com.taldenia.client.runtime.dispatch.data.DataObject;
import com.taldenia.client.runtime.dispatch.data.StringCallTarget;
import com.taldenia.client.runtime.resource.model.BinaryResource;

public class DataSegment {

    /**
     * Slot 0 is never written by read(); slots 1 to count hold either an integer or an index into
     * strings or tables, chosen by the entry's type byte.
     */
    private int[] values = null;
    private String[] strings = null;
    private DataObject[] tables = null;

    /**
     * Set by scanHeader, which also makes values count + 1 long.
     */
    private int count = 0;

    public DataSegment() {
    }

    /**
     * The mask keeps ids 0 to 16383, so id 0x4005 reads slot 5; a slot past count throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getIndex(final int id) {
        return values[id & 0x3fff];
    }

    public void setIndex(final int id, final int value) {
        values[id & 0x3fff] = value;
    }

    public final void addToIndex(final int id, final int add) {
        values[id & 0x3fff] += add;
    }

    /**
     * Two lookups: the slot in values gives the index into strings, so the result is meaningful
     * only for a slot defined with type 0x16 (and, in getObjectAt, 0x1C or 0x1D).
     */
    public String getString(final int id) {
        return strings[values[id & 0x3fff]];
    }

    public void setString(final int id, final String value) {
        strings[values[id & 0x3fff]] = value;
    }

    public final DataObject getObjectAt(final int id) {
        return tables[values[id & 0x3fff]];
    }

    /**
     * Expects a count short, then count type bytes, then count 4-byte values, then one short that
     * is read and ignored, then each table entry's data in order. Types and values are read by
     * absolute position, while tablePos advances through the table data.
     */
    public final void read(final BinaryResource r) {
        scanHeader(r);

        // With no entries nothing past the count is consumed, not even the trailing short.
        if (count == 0) { return; }

        int typePos = r.getPosition();
        r.skip(count);

        int valuePos = r.getPosition();
        r.skip(count * 4);
        r.readShort();

        int tablePos = r.getPosition();

        // varNum numbers entries from 1 in file order, while strVarNum and tableVarNum count from
        // 0 to match the array sizes from scanHeader; types 0x15, 0x16, 0x1D give values[1] = the
        // int, values[2] = 0 (strings[0]) and values[3] = 0 (tables[0]).
        int varNum = 1; /* Slot 0 is reserved */
        int strVarNum = 0;
        int tableVarNum = 0;

        for (int c = 1; c <= count; c++) {
            final int type = r.getUnsignedByteAt(typePos++);
            final int value = r.getIntAt(valuePos);
            valuePos += 4;

            switch (type) {
                case 0x15: {
                    defineInt(value, varNum++);
                    break;
                }
                case 0x24: {
                    defineInt(value, varNum++);
                    break;
                }
                case 0x16: {
                    // For a string the 4-byte value is an offset passed to getStringAt, and 0
                    // yields the empty string without reading.
                    final String str = new String((value == 0) ? "" : r.getStringAt(value));
                    defineString(str, varNum++, strVarNum++);

                    break;
                }
                case 0x1C:
                case 0x1D: {
                    // Each table entry's data is three shorts (width, height, binding flag),
                    // followed by width × height 4-byte cells only when the flag is nonzero.
                    int width = r.getShortAt(tablePos);
                    tablePos += 2;
                    int height = r.getShortAt(tablePos);
                    tablePos += 2;

                    final short hasBinding = r.getShortAt(tablePos);
                    tablePos += 2;

                    final boolean isCall = (type == 0x1C);

                    // The clamp comes after the header is read, so the cell loop uses the clamped
                    // sizes: width 0 and height 3 with a binding reads 3 cells.
                    width = Math.max(1, width);
                    height = Math.max(1, height);

                    final DataObject table = (isCall ? (DataObject) new CallTarget(width, height)
                                               : (DataObject) new StringCallTarget(width, height));

                    defineTable(table, varNum++, tableVarNum++);

                    if (hasBinding != 0) {
                        // Cells are read column by column, all rows of column 0 before column 1;
                        // for 0x1C the cell int is stored as is, for 0x1D it is an offset to a
                        // string.
                        for (int col = 0; col < width; col++) {
                            for (int row = 0; row < height; row++) {
                                final int cellValue = r.getIntAt(tablePos);
                                tablePos += 4;

                                if (isCall) {
                                    ((CallTarget) table).setEntry(cellValue, col, row);
                                } else {
                                    ((StringCallTarget) table).setEntry(r.getStringAt(cellValue), col, row);
                                }
                            }
                        }
                    }

                    break;
                }

                default: {
                    throw new TypeException(this, type, null);
                }
            }
        }

        // Leaves the reader just after the last table's data.
        r.setPosition(tablePos);
    }

    private void defineInt(final int value, final int varNum) {
        values[varNum] = value;
    }

    private void defineString(final String value, final int varNum, final int strVarNum) {
        values[varNum] = strVarNum;
        strings[strVarNum] = value;
    }

    private void defineTable(final DataObject table, final int varNum, final int tableVarNum) {
        values[varNum] = tableVarNum;
        tables[tableVarNum] = table;
    }

    /**
     * First pass: reads count, counts the string and table types so the arrays are sized exactly,
     * and throws TypeException on any other type before allocating (count is already assigned by
     * then). It rewinds to just after the count so read() sees the same type bytes again.
     */
    private void scanHeader(final BinaryResource r) {
        count = r.readShort();

        final int startPos = r.getPosition();

        int strVarCount = 0;
        int tableCount = 0;

        for (int c = 1; c <= count; c++) {
            final int type = r.readUnsignedByte();

            switch (type) {
                case 0x15:
                case 0x24: {
                    break;
                }
                case 0x16: {
                    strVarCount++;

                    break;
                }

                case 0x1C:
                case 0x1D: {
                    tableCount++;
                    break;
                }

                default: {
                    throw new TypeException(this, type, null);
                }
            }
        }

        values = new int[count + 1];
        strings = new String[strVarCount];
        tables = new DataObject[tableCount];

        r.setPosition(startPos);
    }
}
