package com.taldenia.util;

/**
 * Turns a binary digest into its lower-case hexadecimal text, one ASCII byte per digit.
 */
public final class Digests
{
    private static final byte[] DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private Digests()
    {
    }

    public static byte[] toHex(byte[] data)
    {
        byte[] hex = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++)
        {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For
            // example, 0xAB gives 'a' then 'b'.
            hex[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            hex[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return hex;
    }
}
