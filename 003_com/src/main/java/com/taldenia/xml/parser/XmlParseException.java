/*
 * Checked exception thrown for malformed input and for premature end of input.
 */
package com.taldenia.xml.parser;

public class XmlParseException extends Exception
{
    public XmlParseException(String message)
    {
        super(message);
    }
}
