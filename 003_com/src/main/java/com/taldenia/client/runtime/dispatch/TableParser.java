/*
 * Parses a QCTF table or its QCSF variant into a ProgramData holding one ItemList per field, each
 * listing that field's value for every row, so the lists are columns. The header and each block
 * are bounds-checked first; per-field type bytes and 16-bit offsets then locate each value at data
 * block offset plus row times stride plus field offset. QCSF builds KeyedItemList columns from
 * 8-byte per-field entries and, when flag 0x02 is set, copies the trailing program block.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.overlay.ItemList;
import com.taldenia.client.runtime.overlay.KeyedItemList;

import java.util.ArrayList;
import java.util.List;

public class TableParser
{
/*
Table header layout (byte offsets):
     0  magic, "QCTF" or "QCSF"
     4  version (must be 1)
     8  row count
    12  field count
    16  field type block offset (one byte per field)
    20  field offset block offset (one 16-bit entry per field)
    24  table data block offset
    28  row data stride (16-bit)
    30  flags (16-bit); 0x02 marks a program block
QCSF only:
    32  program block offset (16-bit)
    34  32-bit value, not used here
*/

    /** Parse a QCTF table block. */
    public ProgramData parseQctf(final byte[] data)
    {
        return parseTable(data, false);
    }

    /** Parse a QCSF block, which may also carry a program block. */
    public ProgramData parseQcsf(final byte[] data)
    {
        return parseTable(data, true);
    }

    private ProgramData parseTable(final byte[] data, final boolean isQcsf)
    {
        int pos;

        if (data == null)
        {
            throw new IllegalArgumentException("No data");
        }

        // QCTF needs the 32 fixed header bytes; QCSF needs 38, adding a 16-bit program block
        // offset at 32 and a 4-byte value at 34.
        checkRange(data, 0, isQcsf ? 38 : 32, "table header");

        final String expectedMagic = isQcsf ? "QCSF" : "QCTF";
        final byte[] magicBytes = new byte[4];
        System.arraycopy(data, 0, magicBytes, 0, 4);
        final String actualMagic = new String(magicBytes);
        // A mismatch, such as a QCSF block passed to parseQctf, stops the parse before any other
        // field is read.
        if (!expectedMagic.equals(actualMagic))
        {
            throw new IllegalStateException("Expected \"" + expectedMagic +
                "\", was \"" + actualMagic + "\"");
        }

        int version = ByteArrays.readInt(data, 4);
        if (version != 0x01)
        {
            throw new IllegalStateException("Invalid table version (expected 1)");
        }

        pos = 8;
        final int rowCount = ByteArrays.readInt(data, pos);
        pos += 4;
        final int fieldCount = ByteArrays.readInt(data, pos);
        pos += 4;
        final int fieldTypeBlockOffset = ByteArrays.readInt(data, pos);
        pos += 4;
        final int fieldOffsetBlockOffset = ByteArrays.readInt(data, pos);
        pos += 4;
        final int tableDataBlockOffset = ByteArrays.readInt(data, pos);
        pos += 4;
        // readShort yields a signed short, so a stride of 0x8000 or more arrives negative and is
        // rejected by the dimension check below.
        final int rowDataStride = ByteArrays.readShort(data, pos);
        pos += 2;
        final int flags = ByteArrays.readShort(data, pos);
        pos += 2;

        if (rowCount < 0 || fieldCount < 0 || rowDataStride < 0)
        {
            throw new IllegalStateException("Invalid table dimensions");
        }
        checkRange(data, fieldTypeBlockOffset, fieldCount, "field type block");
        // The 2L and long casts keep size products in long arithmetic, so a huge count cannot
        // overflow int and slip past the bound.
        checkRange(data, fieldOffsetBlockOffset, 2L * fieldCount,
            "field offset block");
        // With zero fields no value is ever read, so the data block offset is left unchecked.
        if (fieldCount > 0)
        {
            // E.g. 10 rows at stride 12 need 120 bytes from the data block offset onward.
            checkRange(data, tableDataBlockOffset,
                (long) rowCount * rowDataStride, "table data block");
        }

        // 8-bit unsigned types.
        final int[] fieldTypes =
            readByteArray(data, fieldCount, fieldTypeBlockOffset);

        // 16-bit offsets.
        final int[] fieldOffsets =
            readShortArray(data, fieldCount, fieldOffsetBlockOffset);

        // QCTF keeps these defaults; programData also stays null for QCSF unless flag 0x02 is set.
        short programBlockOffset = 0;
        byte[] programData = null;
        if (isQcsf)
        {
            // Signed like every 16-bit read here, so offsets of 0x8000 and above come out negative
            // and fail checkRange.
            programBlockOffset = ByteArrays.readShort(data, pos);
            pos += 2;
            // Eight bytes per field covers the entries readRowWithHeader reads at +4 and +6.
            checkRange(data, programBlockOffset, 8L * fieldCount,
                "program block");
            ByteArrays.readInt(data, pos);
            pos += 4;

            // E.g. flags 0x0003 has bit 0x02 set, so every byte from the program block offset to
            // the end of the array is copied as program data.
            final boolean hasProgramData = (flags & 0x02) != 0;
            if (hasProgramData)
            {
                final int programDataLen = data.length - programBlockOffset;
                programData = new byte[programDataLen];
                System.arraycopy(data, programBlockOffset, programData, 0,
                    programDataLen);
            }
        }

        final List fields = new ArrayList(fieldCount);
        ItemList field;
        for (int i = 0; i < fieldCount; i++)
        {
            final int fieldType = fieldTypes[i];
            if (isQcsf)
            {
                // programBlockOffset is passed into the parameter named fieldTypeBlockOffset, so
                // the key and flags entries come from the program block.
                field = readRowWithHeader(
                    data, rowCount, tableDataBlockOffset, rowDataStride,
                    fieldOffsets, i, fieldType, programBlockOffset);
            }
            else
            {
                field = readRow(data, rowCount, tableDataBlockOffset,
                    rowDataStride, fieldOffsets, i, fieldType);
            }
            fields.add(field);
        }

        return new ProgramData(fields, programData);
    }

    /**
     * Collects the value of field fieldNumber from each row in order, tagged with its type, so the
     * list is one column of the table.
     */
    private ItemList readRow(final byte[] data, final int rowCount,
                             final int tableDataBlockOffset,
                             final int rowDataStride,
                             final int[] fieldOffsets, final int fieldNumber,
                             final int fieldType)
    {
        final ItemList row = new ItemList(fieldType);
        for (int i = 0; i < rowCount; i++)
        {
            row.add(readValue(data, tableDataBlockOffset, rowDataStride,
                fieldOffsets, fieldNumber, fieldType, i));
        }
        return row;
    }

    /**
     * The entry for field n sits at the given offset plus 8n; field 2 reads its key at +20 and its
     * flags at +22.
     */
    private ItemList readRowWithHeader(
        final byte[] data, final int rowCount, final int tableDataBlockOffset,
        final int rowDataStride, final int[] fieldOffsets,
        final int fieldNumber, final int fieldType,
        final int fieldTypeBlockOffset)
    {
        // Each field has an 8-byte entry here; key and flags sit at +4 and +6.

        // Primary key
        final short primaryKey =
            ByteArrays.readShort(data, fieldTypeBlockOffset + 8 * fieldNumber + 4);
        // Flags
        final short flags =
            ByteArrays.readShort(data, fieldTypeBlockOffset + 8 * fieldNumber + 6);

        final ItemList row = new KeyedItemList(fieldType, primaryKey, flags);
        for (int i = 0; i < rowCount; i++)
        {
            row.add(readValue(data, tableDataBlockOffset, rowDataStride,
                fieldOffsets, fieldNumber, fieldType, i));
        }
        return row;
    }

    /**
     * Value position is data block offset + row × stride + field offset: block 100, stride 12, row
     * 3 and field offset 4 give 100 + 36 + 4 = 140.
     */
    private Object readValue(final byte[] data,
                             final int tableDataBlockOffset,
                             final int rowDataStride,
                             final int[] fieldOffsets,
                             final int fieldNumber,
                             final int fieldType,
                             final int rowNumber)
    {
        final int pos = tableDataBlockOffset + rowNumber * rowDataStride +
            fieldOffsets[fieldNumber];
        checkRange(data, pos, 1, "table value");

        Object value = null;
        switch (fieldType)
        {
            // Types 0x11 to 0x15 all become Integer; 0x11 masks to an unsigned byte 0 to 255,
            // while 0x12 is sign-extended from a short.
            case 0x11:
                value = new Integer(data[pos] & 0xff);
                break;
            case 0x12:
                value = new Integer(ByteArrays.readShort(data, pos));
                break;
            case 0x13:
                value = new Integer(ByteArrays.readInt24(data, pos));
                break;
            case 0x14:
                value = new Integer((int) ByteArrays.readUInt32(data, pos));
                break;
            case 0x15:
                value = new Integer(ByteArrays.readInt(data, pos));
                break;
            // String
            case 0x16:
                // An offset of zero means an empty string.
                final short offset = ByteArrays.readShort(data, pos);
                // The string offset counts from the start of the whole array, not the data block,
                // and being a signed short the string must start within the first 32767 bytes; a
                // negative one fails checkRange.
                if (offset != 0)
                {
                    checkRange(data, offset, 1, "string offset");
                }
                value = (offset == 0 ? "" : ByteArrays.readString(data, offset));
                break;
            default:
                throw new IllegalStateException("" +
                    "Unsupported table data type: " + fieldType);
        }

        return value;
    }

    /**
     * Long parameters stop offset + length from overflowing; e.g. offset 30 with length 8 on a
     * 36-byte array fails as 38 > 36, while a zero length right at the end passes.
     */
    private static void checkRange(final byte[] data, final long offset,
                                   final long length, final String name)
    {
        if (offset < 0 || length < 0 || offset + length > data.length)
        {
            throw new IllegalStateException("Invalid " + name);
        }
    }

    // 16-bit values
    private int[] readShortArray(final byte[] data, final int count,
                                 final int pos)
    {
        int i;
        int x = pos;
        final int[] values = new int[count];

        // Each 16-bit entry is sign-extended into the int array, so an entry of 0xFFFE becomes -2.
        for (i = 0; i < count; i++)
        {
            values[i] = ByteArrays.readShort(data, x);
            x += 2;
        }

        return values;
    }

    // 8-bit unsigned
    private int[] readByteArray(final byte[] data, final int count,
                                final int pos)
    {
        int i;
        int x = pos;
        final int[] values = new int[count];

        for (i = 0; i < count; i++)
        {
            // The 0xff mask undoes Java's signed byte, so a type byte 0x91 stays 145 instead of
            // -111.
            values[i] = data[x++] & 0xff;
        }

        return values;
    }
}
