package com.taldenia.xml.parser;

/**
 * Recognises and decodes numeric character references written without the surrounding & and ;.
 */
public class CharacterEntities
{
    /**
     * Does the specified string represent a character entity reference
     * (i.e decimal or hex value)?
     */
    public static boolean isCharRef(String entityName)
    {
        // "#" alone is rejected, and "#x" with no digits falls through to the decimal check, which
        // fails on 'x'.
        if (entityName.length() > 1 && entityName.startsWith("#"))
        {
            // Only a lowercase 'x' marks hex, so "#X41" is treated as decimal and rejected.
            if (entityName.charAt(1) == 'x' && entityName.length() > 2)
            {
                return isHex(entityName.substring(2));
            }
            else
            {
                return isDecimal(entityName.substring(1));
            }
        }

        return false;
    }

    /**
     * Decode a character entity reference (#nnnn or #xnnn) string.
     */
    public static String decodeCharRef(String entityName)
    {
        // Callers are expected to check isCharRef first, since bad digits throw a
        // NumberFormatException.
        if (entityName.length() > 1 && entityName.startsWith("#"))
        {
            if (entityName.charAt(1) == 'x')
            {
                int value = Integer.valueOf(entityName.substring(2), 16).intValue();
                // The cast to char keeps the low 16 bits, so code points above 0xFFFF wrap:
                // #x1F600 gives 0xF600.
                return String.valueOf((char) value);
            }
            else
            {
                int value = Integer.valueOf(entityName.substring(1), 10).intValue();
                return String.valueOf((char) value);
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Is the specified string a decimal number?
     */
    static boolean isDecimal(String value)
    {
        return allMatch(value, new DigitPredicate());
    }

    /**
     * Is the specified string a hex number?
     */
    static boolean isHex(String value)
    {
        return allMatch(value, new HexDigitPredicate());
    }

    /**
     * Do all the characters in the string match the predicate?  False if the
     * specified string is empty.
     */
    static boolean allMatch(String value, CharPredicate predicate)
    {
        // An empty string never matches, so "#" and "#x" are not references.
        if (value.length() == 0)
        {
            return false;
        }

        for (int i=0; i<value.length(); i++)
        {
            if (! predicate.test(value.charAt(i)))
            {
                return false;
            }
        }

        return true;
    }
}
