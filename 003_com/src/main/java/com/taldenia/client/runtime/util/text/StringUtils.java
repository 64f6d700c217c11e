package com.taldenia.client.runtime.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers that work on literal separators (no patterns).
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits at every occurrence of the separator, keeping empty segments, so "/a//b/" gives
     * "", "a", "", "b", "".
     */
    public static String[] split(String text, String separator) {
        List parts = new ArrayList();
        int start = 0;
        int end;
        // The separator must not be empty. Otherwise indexOf returns start each time and the loop
        // never ends.
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, end));
            start = end + separator.length();
        }
        parts.add(text.substring(start));
        // Text without the separator gives a one-element array holding the whole text.
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * Replaces every occurrence of target, left to right, by replacement.
     */
    public static String replace(String text, String target, String replacement) {
        StringBuffer out = new StringBuffer();
        int start = 0;
        int end;
        // The target must not be empty, for the same reason as in split. Matches do not overlap:
        // "aaa" with target "aa" replaces once.
        while ((end = text.indexOf(target, start)) >= 0) {
            out.append(text.substring(start, end)).append(replacement);
            start = end + target.length();
        }
        return out.append(text.substring(start)).toString();
    }

    /**
     * One byte per character: the low eight bits of each char.
     */
    public static byte[] toBytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            // Chars above 255 lose their high bits; for example, 0x20AC becomes 0xAC.
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }
}
