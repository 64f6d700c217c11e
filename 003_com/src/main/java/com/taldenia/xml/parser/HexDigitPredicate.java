/*
 * Accepts ASCII digits plus a to f in either case, reusing DigitPredicate for the digits.
 */
package com.taldenia.xml.parser;

class HexDigitPredicate implements CharPredicate
{
    public boolean test(char c)
    {
        return (new DigitPredicate().test(c) ||
                (c >= 'a' && c <= 'f') ||
                (c >= 'A' && c <= 'F'));
    }
}
