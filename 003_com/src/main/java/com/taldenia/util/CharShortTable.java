package com.taldenia.util;

/**
 * Looks up a short value by character; keys[i] maps to values[i], unknown characters give 0.
 */
public class CharShortTable {

    private final char[] keys;
    private final short[] values;

    public CharShortTable(char[] keys, short[] values) {
        this.keys = keys;
        this.values = values;
    }

    public short lookup(char key) {
        // Linear scan. A key listed twice gives its first value, and entries past the shorter
        // array are ignored.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (keys[i] == key) {
                return values[i];
            }
        }
        return 0;
    }
}
