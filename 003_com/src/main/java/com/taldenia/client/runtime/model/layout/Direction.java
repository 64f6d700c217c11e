/*
 * Four fixed direction constants, each with a code and a name; fromCode looks a code up in an
 * array indexed by code.
 */
package com.taldenia.client.runtime.model.layout;

/**
 * The edge a splash object grows from. Codes: 0 left, 1 right, 2 top, 3 bottom.
 */
public final class Direction {

    public static final Direction LEFT = new Direction(0, "LEFT");
    public static final Direction RIGHT = new Direction(1, "RIGHT");
    public static final Direction TOP = new Direction(2, "TOP");
    public static final Direction BOTTOM = new Direction(3, "BOTTOM");

    /**
     * Each constant sits at the index of its own code, which fromCode relies on.
     */
    private static final Direction[] ALL = { LEFT, RIGHT, TOP, BOTTOM };

    private final int code;
    private final String name;

    private Direction(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static Direction fromCode(int code) {
        if (code < 0 || code >= ALL.length) {
            // Codes outside 0..3, e.g. 4 or -1, are rejected rather than mapped.
            throw new IllegalArgumentException("Unknown direction: " + code);
        }
        return ALL[code];
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return name;
    }
}
