/*
 * Decodes a binary table image into column-oriented Row objects wrapped in a ParsedTable. parse
 * checks a four-byte magic, which differs between the plain and extended forms, checks that the
 * version is 1, and reads a header of counts and offsets. It confirms that the type, field-offset
 * and record areas fit inside the array before reading them. Each field becomes one Row holding
 * that field's value from every record, and readCell finds each value at dataOffset + record *
 * recordSize + fieldOffset. The extended form also reads per-field min and max shorts and can copy
 * a trailing extra-data block.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.core.util.ByteReader;
import com.taldenia.client.runtime.core.model.ExtendedRow;
import com.taldenia.client.runtime.core.model.Row;

import java.util.ArrayList;
import java.util.List;

public class TableParser {

    public ParsedTable parseTable(final byte[] data) {
        return parse(data, false);
    }

    public ParsedTable parseExtendedTable(final byte[] data) {
        return parse(data, true);
    }

    /**
     * Null data throws IllegalArgumentException, and detected header or range problems throw
     * IllegalStateException. An array shorter than four bytes fails inside System.arraycopy before
     * any of these checks.
     */
    private ParsedTable parse(final byte[] data, boolean isExtended) {
        if (data == null) {
            throw new IllegalArgumentException("No data");
        }

        final String expectedHeader = (isExtended ? "QCSF" : "QCTF");

        final byte[] headerBytes = new byte[4];
        System.arraycopy(data, 0, headerBytes, 0, 4);
        final String header = new String(headerBytes);

        if (!expectedHeader.equals(header)) {
            throw new IllegalStateException("Expected \"" + expectedHeader + "\", was \"" + header + "\"");
        }

        // After the magic the header holds six ints (version, record count, field count, type
        // offset, field-offset offset, data offset) and two shorts (record size, flag bits). With
        // those read, pos ends at 32.
        int pos = 4;
        final int version = ByteReader.readInt(data, pos);
        pos += 4;

        if (version != 1) {
            throw new IllegalStateException("Invalid table version (expected 1)");
        }

        final int recordCount = ByteReader.readInt(data, pos);
        pos += 4;

        final int fieldCount = ByteReader.readInt(data, pos);
        pos += 4;

        final int typeOffset = ByteReader.readInt(data, pos);
        pos += 4;

        final int fieldOffsetOffset = ByteReader.readInt(data, pos);
        pos += 4;

        final int dataOffset = ByteReader.readInt(data, pos);
        pos += 4;

        // recordSize is a signed short, so a size above 32767 reads as negative and is rejected by
        // the dimension check below.
        final short recordSize = ByteReader.readShort(data, pos);
        pos += 2;

        final short bits = ByteReader.readShort(data, pos);
        pos += 2;

        if (recordCount < 0 || fieldCount < 0 || recordSize < 0) {
            throw new IllegalStateException("Invalid table dimensions");
        }

        // A zero record size with records and fields present would place every record at the same
        // offset, so it is refused. A zero size is allowed when either count is zero.
        if (recordCount > 0 && fieldCount > 0 && recordSize == 0) {
            throw new IllegalStateException("Invalid table record size");
        }

        // Type codes take one byte per field and field offsets take two, so these ranges match
        // exactly what readByteIndices and readShortIndices read next.
        checkRange(data, typeOffset, fieldCount);
        checkRange(data, fieldOffsetOffset, 2L * fieldCount);

        if (fieldCount > 0) {
            // The long multiplication keeps the size from overflowing. For example, 100000 records
            // of 30000 bytes gives 3,000,000,000, which an int product would wrap to a negative
            // value.
            checkRange(data, dataOffset, (long) recordCount * recordSize);
        }

        // Both reads lie inside ranges checked above, so a bad offset fails there with
        // IllegalStateException rather than with an index error here.
        final int[] types = readByteIndices(data, fieldCount, typeOffset);
        final int[] fieldOffsets = readShortIndices(data, fieldCount, fieldOffsetOffset);

        int extraOffset = 0;
        byte[] tableExtra = null;

        if (isExtended) {
            // extraOffset also locates the per-field min and max entries read by readExtendedRow,
            // whether or not the extra-data bit is set.
            extraOffset = ByteReader.readShort(data, pos);
            pos += 2;

            // Four-byte field that is read but not used
            ByteReader.readInt(data, pos);
            pos += 4;

            // Only bit 0x0002 of the flag short is examined; it signals a trailing extra-data
            // block.
            final boolean hasExtra = ((bits & 0x0002) != 0);

            if (hasExtra) {
                if (extraOffset < 0 || extraOffset > data.length) {
                    throw new IllegalStateException("Invalid table extra data offset");
                }

                // The block runs to the end of the array, so an offset equal to data.length gives
                // an empty copy. For example, a 200-byte array with offset 150 copies 50 bytes.
                final int extraSize = data.length - extraOffset;
                tableExtra = new byte[extraSize];
                System.arraycopy(data, extraOffset, tableExtra, 0, extraSize);
            }
        }

        // There is one Row per field, each holding that field's value from every record.
        final List list = new ArrayList(fieldCount);

        for (int field = 0; field < fieldCount; field++) {
            final int type = types[field];

            final Row r;

            if (isExtended) {
                r = readExtendedRow(data, recordCount, dataOffset, recordSize, fieldOffsets, field, type, extraOffset);
            } else {
                r = readRow(data, recordCount, dataOffset, recordSize, fieldOffsets, field, type);
            }

            list.add(r);
        }

        return new ParsedTable(list, tableExtra);
    }

    private Row readRow(final byte[] data, 
    		            final int recordCount, 
    		            final int dataOffset, 
    		            final int recordSize,
                        final int[] fieldOffsets, 
                        final int field, 
                        final int type) {
        final Row row = new Row(type);

        for (int record = 0; record < recordCount; record++) {
            row.add(readCell(data, dataOffset, recordSize, fieldOffsets, field, type, record));
        }

        return row;
    }

    private Row readExtendedRow(final byte[] data, 
    		                    final int recordCount, 
    		                    final int dataOffset, 
    		                    final int recordSize, 
    		                    final int[] fieldOffsets,
                                final int field, 
                                final int type, 
                                final int extraOffset) {
        // Each field has an eight-byte entry starting at extraOffset, and the shorts at entry
        // bytes 4 and 6 become min and max. For example, field 2 with extraOffset 100 reads bytes
        // 120 and 122.
        final short min = ByteReader.readShort(data, extraOffset + (8 * field) + 4);
        final short max = ByteReader.readShort(data, extraOffset + (8 * field) + 6);

        final Row row = new ExtendedRow(type, min, max);

        for (int record = 0; record < recordCount; record++) {
            row.add(readCell(data, dataOffset, recordSize, fieldOffsets, field, type, record));
        }

        return row;
    }

    private Object readCell(final byte[] data, 
    		                final int dataOffset, 
    		                final int recordSize, 
    		                final int[] fieldOffset, 
    		                final int field,
                            final int type, 
                            final int record) {
        Object value = null;

        // For example, field offset 6 in record 3, with 20-byte records starting at 64, is read at
        // 64 + 60 + 6 = 130.
        final int recOffset = dataOffset + (record * recordSize) + fieldOffset[field];

        switch (type) {
            // Masking with 0xff yields values from 0 to 255 instead of negative bytes.
            case 0x11 /* Byte */ : {
                value = new Integer(data[recOffset] & 0xff);
                break;
            }

            case 0x12 /* Short */ : {
                value = new Integer(ByteReader.readShort(data, recOffset));
                break;
            }

            case 0x13 /* UShort */ : {
                value = new Integer(ByteReader.readUnsignedShort(data, recOffset));
                break;
            }
            // The unsigned value is narrowed back to int, so values above 2147483647 come out
            // negative, with the same bits the Int case would give.
            case 0x14 /* UInt */ : {
                value = new Integer((int) ByteReader.readUnsignedInt(data, recOffset));

                break;
            }

            case 0x15 /* Int */ : {
                value = new Integer(ByteReader.readInt(data, recOffset));
                break;
            }

            case 0x16 /* String */ : {
                // The cell holds a two-byte offset measured from the start of data, not from the
                // record. An offset of 0 means the empty string.
                final short varOffset = ByteReader.readShort(data, recOffset);

                value = (varOffset == 0) ? "" : ByteReader.readString(data, varOffset);
                break;
            }

            // Any other type code aborts the whole parse, because parse does not catch this
            // exception.
            default: {
                throw new IllegalStateException("Unsupported table data type: " + type);
            }
        }

        return value;
    }

    private static void checkRange(final byte[] data, final int offset, final long length) {
        // An empty range passes whatever its offset, so a zero field count may come with any
        // offset value.
        if (length == 0) { return; }

        // offset is widened to long in the sum, so the sum cannot wrap. For example, offset
        // 2,000,000,000 plus length 500,000,000 gives 2,500,000,000 and is rejected.
        if (offset < 0 || length < 0 || offset + length > data.length) {
            throw new IllegalStateException("Table data out of range");
        }
    }

    private int[] readShortIndices(final byte[] data, final int count, final int offset) {
        int pos = offset;

        final int[] indices = new int[count];

        for (int i = 0; i < count; i++) {
            // Each offset is a signed short, so entries range from -32768 to 32767.
            indices[i] = ByteReader.readShort(data, pos);
            pos += 2;
        }

        return indices;
    }

    private int[] readByteIndices(final byte[] data, 
    		                      final int count, 
    		                      final int offset) {
        int pos = offset;

        final int[] indices = new int[count];

        for (int i = 0; i < count; i++) {
            // Each type code is read unsigned, from 0 to 255, and is matched against the cases in
            // readCell.
            indices[i] = data[pos++] & 0xff;
        }

        return indices;
    }

}
