package com.taldenia.xml.parser;

public class ParseException2 extends Exception
{
    /**
     * The base parser error; the message describes where parsing stopped.
     */
    public ParseException2(String message)
    {
        super(message);
    }
}
