/*
 * Mutable pair of strings that prints as key:value.
 */
package com.draratro.client.automation;

public class KeyValue
{
    public String key;
    public String value;

    public KeyValue()
    {

    }

    public KeyValue(String key, String value)
    {
        this.key = key;
        this.value = value;

    }

    public String toString()
    {
        // Both fields must be set, since a null key or value throws NullPointerException here.
        return key.toString() + ":" + value.toString();
    }
}
