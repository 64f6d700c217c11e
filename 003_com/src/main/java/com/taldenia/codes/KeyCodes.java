/*
 * Integer constants and bit tests for integer codes: isRangeCode accepts 6 to 13 and 16 to 20, and
 * the bit tests check masks 0x8000 and 0x4000.
 */
package com.taldenia.codes;

public final class KeyCodes {
    public static final Integer CODE_21 = new Integer(21);
    public static final Integer CODE_22 = new Integer(22);
    public static final Integer CODE_28 = new Integer(28);
    public static final Integer CODE_29 = new Integer(29);

    private KeyCodes() {
    }

    public static boolean isRangeCode(int code) {
        // For example, 14 and 15 fall between the two ranges and give false.
        return code >= 6 && code <= 13 || code >= 16 && code <= 20;
    }

    public static boolean hasBit15(int code) {
        return (code & 32768) != 0;
    }

    public static boolean hasBit14(int code) {
        return (code & 16384) != 0;
    }
}
