/*
 * Accepts only the ASCII digits 0 to 9; other Unicode digits are rejected.
 */
package com.taldenia.xml.parser;

class DigitPredicate implements CharPredicate
{
    public boolean test(char c)
    {
        return (c >= '0' && c <= '9');
    }
}
