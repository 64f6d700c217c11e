/*
 * Shared static map from entity name to replacement text, filled once at class load with six
 * names; XmlParser reads it directly.
 */
package com.taldenia.xml.parser;

import java.util.HashMap;
import java.util.Map;

public class EntityTable
{
    public final static Map entities = new HashMap();
    
    static
    {
        entities.put("nbsp", " ");
        entities.put("amp", "&");
        entities.put("lt", "<");
        entities.put("gt", ">");
        entities.put("quot", "\"");
        entities.put("apos", "'");
    }
}
