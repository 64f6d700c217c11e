/*
 * Inclusive range of chars, validated so end is never below start. compareTo orders disjoint
 * ranges by position, treats identical ranges as equal, and orders overlapping ranges by start
 * alone, so [a,e] sorts before [c,g].
 */
package com.taldenia.xml.parser;

public class CharRange implements Comparable
{
    private final char start;
    private final char end;

    public CharRange(char start, char end)
    {
        this.start = start;
        this.end = end;
        
        // A single-character range with start equal to end is allowed.
        if (end < start)
        {
            throw new IllegalArgumentException(
                "Character range is invalid [" + start + "," + end + "])");
        }
    }

    public boolean contains(char c)
    {
        return c >= start && c <= end;
    }

    public char getStart()
    {
        return start;
    }

    public int compareTo(Object obj) 
    { 
        final CharRange other = (CharRange) obj; 

        if (end < other.start)
        {
            return -1;
        }
        else if (start > other.end)
        {
            return 1;
        }
        else if (start == other.start && end == other.end)
        {
            return 0;
        }
        else
        {
            return new Character(start).compareTo(new Character(other.start));
        }
    }
}
