/*
 * Name and value pair the parser collects before applying them to an element.
 */
package com.taldenia.xml.parser;

class Attribute
{
    public final String name;
    public final String value;
    
    public Attribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
