/*
 * Clamps an int into min..max inclusive.
 */
package com.taldenia.client.runtime.dispatch.util;

public final class MathUtil
{
    private MathUtil()
    {
    }

    public static int clamp(final int value, final int min, final int max)
    {
        // If min exceeds max, values below min still give min.
        return value < min ? min : (value > max ? max : value);
    }
}
