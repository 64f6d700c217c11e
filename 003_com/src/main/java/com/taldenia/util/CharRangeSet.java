package com.taldenia.util;

import java.util.BitSet;

/**
 * The set of characters a font has glyphs for.
 */
public class CharRangeSet {

    private final BitSet chars = new BitSet();

    /**
     * Adds every character of the string; returns false when one was already in the set.
     */
    public boolean addAll(String text) {
        // A character repeated within the string also makes the result false, because its second
        // occurrence is already set.
        boolean allNew = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chars.get(c)) {
                allNew = false;
            }
            chars.set(c);
        }
        return allNew;
    }

    public boolean contains(char c) {
        return chars.get(c);
    }
}
