/*
 * Describes length bytes starting at offset in a byte array, which is kept as given, not copied;
 * offset and length are not checked against the array, so callers must keep them in range.
 */
package com.taldenia.client.runtime.dispatch;

class DataSlice
{
    private final byte[] data;
    private final int offset;
    private final int length;

    private final MessageQueue parent;

    public DataSlice(final MessageQueue parent, final byte[] data,
                     final int offset, final int length)
    {
        this.parent = parent;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public byte[] getData()
    {
        return data;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getLength()
    {
        return length;
    }
}
