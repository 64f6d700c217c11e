/*
 * Checks XML names against two tables of character ranges: a start set and a name set that adds
 * digits, '-', '.', '·' and combining marks. Both tables are filled once in the static
 * initializer. isValidName tests the first char against the start set and every later char against
 * the name set, so a digit is allowed only after the first position.
 */
package com.taldenia.xml.model;

import com.taldenia.xml.parser.CharRange;

import java.util.Iterator;
import java.util.TreeSet;

public class XmlNames
{
    /**
     * inRanges assumes that iteration visits ranges in ascending start order, which depends on how
     * CharRange compares.
     */
    private static TreeSet nameStartChars = new TreeSet();
    private static TreeSet nameChars = new TreeSet();

    static {
        nameStartChars.add(new CharRange(':', ':'));
        nameStartChars.add(new CharRange('A', 'Z'));
        nameStartChars.add(new CharRange('_', '_'));
        nameStartChars.add(new CharRange('a', 'z'));
        nameStartChars.add(new CharRange('\u00C0', '\u00D6'));
        nameStartChars.add(new CharRange('\u00D8', '\u00F6'));
        nameStartChars.add(new CharRange('\u00F8', '\u02FF'));
        nameStartChars.add(new CharRange('\u0370', '\u037D'));
        nameStartChars.add(new CharRange('\u037F', '\u1FFF'));
        nameStartChars.add(new CharRange('\u200C', '\u200D'));
        nameStartChars.add(new CharRange('\u2070', '\u218F'));
        nameStartChars.add(new CharRange('\u2C00', '\u2FEF'));
        nameStartChars.add(new CharRange('\u3001', '\uD7FF'));
        nameStartChars.add(new CharRange('\uF900', '\uFDCF'));
        nameStartChars.add(new CharRange('\uFDF0', '\uFFFD'));
        // a Java char is limited to 0xFFFF, so no ranges beyond the BMP are added

        nameChars.addAll(nameStartChars);
        nameChars.add(new CharRange('-', '-'));
        nameChars.add(new CharRange('.', '.'));
        nameChars.add(new CharRange('0', '9'));
        nameChars.add(new CharRange('\u00B7', '\u00B7'));
        nameChars.add(new CharRange('\u0300', '\u036F'));
        nameChars.add(new CharRange('\u203F', '\u2040'));
    }

    /*
     * A valid XML name is a name start character followed by any number
     * of name characters.
     */
    public static boolean isValidName(String name) {
        // An empty name throws StringIndexOutOfBoundsException here, and a null name throws
        // NullPointerException.
        if (!isNameStartChar(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!isNameChar(name.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    static boolean isNameChar(char c) {
        return inRanges(nameChars, c);
    }

    static boolean isNameStartChar(char c) {
        return inRanges(nameStartChars, c);
    }

    /**
     * Linear scan that returns false as soon as c lies below a range's start. For example, '-'
     * (0x2D) lies below every start range, so it is rejected as a first char but accepted later
     * through its own entry in the name set.
     */
    static boolean inRanges(TreeSet set, char c) {
        for (Iterator it = set.iterator(); it.hasNext();) {
            CharRange range = (CharRange)it.next();

            if (range.contains(c)) {
                return true;
            }
            if (c < range.getStart()) {
                return false;
            }
        }
        return false;
    }
}
