/*
 * Classifies integer codes: 16 through 55 form the base range, and isTokenCode adds twelve single
 * values that lie outside it.
 */
package com.taldenia.codes;

public class TokenClasses {
    private TokenClasses() {
    }

    public static final boolean isBaseRange(int code) {
        return code >= 16 && code <= 55;
    }

    public static final boolean isTokenCode(int code) {
        return isBaseRange(code) || code == 74 || code == 77 || code == 81 || code == 84 || code == 86 || code == 95 || code == 64 || code == 99 || code == 88 || code == 90 || code == 92 || code == 105;
    }
}
