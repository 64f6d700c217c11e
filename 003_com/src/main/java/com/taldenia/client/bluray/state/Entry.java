/*
 * Immutable key/value pair produced by XletProperties when it splits an argument string.
 */
package com.taldenia.client.bluray.state;

class Entry
{
    private final String key;
    private final String value;

    public Entry( String key, String value )
    {
        this.key = key;
        this.value = value;
    }

    protected String getKey()
    {
        return key;
    }

    protected String getValue()
    {
        return value;
    }
}
