package com.taldenia.client.platform.font;

/**
 * An immutable name paired with an integer style (the severity of a parse message).
 */
public class FontKey {
    /**
     * Fields are public and final; with no equals or hashCode, keys with equal fields are still
     * distinct objects.
     */
    public final int style;
    public final String name;

    public FontKey(int style, String name) {
        this.style = style;
        this.name = name;
    }
}
