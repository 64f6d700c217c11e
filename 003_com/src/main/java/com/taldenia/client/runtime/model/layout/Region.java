/*
 * Wraps an area code without checking its range; equality and hash follow the code alone.
 */
package com.taldenia.client.runtime.model.layout;

/**
 * The area code of a splash object, kept as read.
 */
public final class Region {

    private final int code;

    private Region(int code) {
        this.code = code;
    }

    public static Region fromCode(int code) {
        // Each call makes a new instance, so regions must be compared with equals, not ==.
        return new Region(code);
    }

    public int getCode() {
        return code;
    }

    public boolean equals(Object other) {
        return other instanceof Region && ((Region) other).code == code;
    }

    public int hashCode() {
        return code;
    }

    public String toString() {
        return "Region[" + code + "]";
    }
}
