package com.taldenia.util;

/**
 * Reads numbers from byte arrays.
 */
public final class ByteUtils
{
    private ByteUtils()
    {
    }

    /**
     * The four bytes at offset as a big-endian int.
     */
    public static int readInt(byte[] data, int offset)
    {
        // Each byte is masked so a negative byte is not sign-extended. For example, 00 00 01 02
        // gives 258.
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
               | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }
}
