/*
 * Parse failure that carries the entity name found in neither the character reference forms nor
 * the entity table; message and toString both render it, so foo gives Unrecognized character
 * entity &foo;.
 */
package com.taldenia.xml.parser;

public class UnknownEntityException extends XmlParseException
{
    private String entity;

    public UnknownEntityException(String entity)
    {
        super(buildMessage(entity));
        
        this.entity = entity;
    }

    public String getMessage()
    {
        return toString();
    }

    public String toString()
    {
        return 

            "Unrecognized character entity &" + this.entity + ";";
    }

    private static String buildMessage(String entity)
    {
        return "Unrecognized character entity &" + entity + ";"; 
    }
}
