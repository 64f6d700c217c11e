package com.taldenia.client.runtime.dispatch;

/**
 * Two flags in one coded value: bit 0 is the first (toggled), bit 1 the second (selected).
 */
public final class FlagCodec
{
    private FlagCodec()
    {
    }

    public static boolean decode(final int value)
    {
        return (value & 1) != 0;
    }

    public static boolean decodeSecondary(final int value)
    {
        return (value & 2) != 0;
    }

    public static int encode(final boolean first, final boolean second)
    {
        // For example, toggled and selected together give 1 | 2 = 3.
        return (first ? 1 : 0) | (second ? 2 : 0);
    }
}
