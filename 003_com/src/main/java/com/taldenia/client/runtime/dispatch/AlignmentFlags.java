package com.taldenia.client.runtime.dispatch;

/**
 * Converts the supported horizontal and vertical alignment values to/from combined
 * integer flags. A horizontal and a vertical flag are combined with a bitwise OR.
 */

public class AlignmentFlags
{
    /**
     * Indexed TOP, MIDDLE, BOTTOM. MIDDLE has no bit, so it means neither 16 nor 32 is set.
     */
    private static final int[] verticalFlags =
        new int[]{ 16, 0, 32 };

    /**
     * Indexed LEFT, CENTER, RIGHT. CENTER means neither 1 nor 2 is set.
     */
    private static final int[] horizontalFlags =
        new int[]{ 1, 0, 2 };

    private AlignmentFlags()
    {}

    /**
     * Computes combined alignment flags from the supplied alignment values.
     *
     * @param vertical   the vertical alignment to be converted to flags.
     * @param horizontal the horizontal alignment to be converted to flags.
     * @return the flags equivalent to the provided alignment values.
     */

    public static int toFlags(VerticalAlignment vertical,
        HorizontalAlignment horizontal)
    {
        // Vertical bits (16, 32) never overlap horizontal bits (1, 2), so OR loses nothing. BOTTOM
        // and RIGHT give 32 | 2 = 34.
        return verticalFlag(vertical) | horizontalFlag(horizontal);
    }

    private static int verticalFlag(VerticalAlignment vertical)
    {
        return verticalFlags[verticalIndex(vertical)];
    }

    private static int verticalIndex(VerticalAlignment vertical)
    {
        if(VerticalAlignment.TOP == vertical) {
            return 0;
        }
        if(VerticalAlignment.CENTER == vertical) {
            return 1;
        }
        if(VerticalAlignment.BOTTOM == vertical) {
            return 2;
        }
        // A null or unknown value throws instead of indexing out of range.
        throw new IllegalStateException("Unexpected alignment: " + vertical);
    }

    private static int horizontalFlag(HorizontalAlignment horizontal)
    {
        return horizontalFlags[horizontalIndex(horizontal)];
    }

    private static int horizontalIndex(HorizontalAlignment horizontal)
    {
        if(HorizontalAlignment.LEFT == horizontal) {
            return 0;
        }
        if(HorizontalAlignment.CENTER == horizontal) {
            return 1;
        }
        if(HorizontalAlignment.RIGHT == horizontal) {
            return 2;
        }
        throw new IllegalStateException("Unexpected alignment: " + horizontal);
    }

    /**
     * Extracts horizontal alignment code from the provided flags.
     *
     * @param flags the flags to be converted.
     * @return the horizontal alignment encoded in the provided flags.
     */

    public static HorizontalAlignment horizontalFromFlags(int flags)
    {
        // LEFT is tested first, so 3 (both bits) reads as LEFT. Unknown extra bits are ignored
        // once a horizontal bit is set.
        if(hasBits(flags, 1)) {
            return HorizontalAlignment.LEFT;
        }
        if(hasBits(flags, 2)) {
            return HorizontalAlignment.RIGHT;
        }

        // With no horizontal bit set, only 0, 16 or 32 count as CENTER. For example, 48 or 4
        // throws.
        if((0 != flags) &&
           (16 != flags) &&
           (32 != flags))
        {
            throw new IllegalStateException("Unexpected alignment: " + flags);
        }

        return HorizontalAlignment.CENTER;
    }

    /**
     * Extracts vertical alignment code from the provided flags.
     *
     * @param flags the flags to be converted.
     * @return the vertical alignment encoded in the provided flags.
     */

    public static VerticalAlignment verticalFromFlags(int flags)
    {
        // TOP is tested first, so 48 (both bits) reads as TOP.
        if(hasBits(flags, 16)) {
            return VerticalAlignment.TOP;
        }
        if(hasBits(flags, 32)) {
            return VerticalAlignment.BOTTOM;
        }
        // With no vertical bit set, only 0, 1 or 2 count as MIDDLE. So 3 throws here, although
        // horizontalFromFlags accepts it.
        if((0 != flags) &&
           (2 != flags) &&
           (1 != flags))
        {
            throw new IllegalStateException("Unexpected alignment: " + flags);
        }
        return VerticalAlignment.CENTER;
    }

    private static boolean hasBits(int flags, int bits)
    {
        // True only when every bit of bits is set in flags.
        return bits == (flags & bits);
    }
}
