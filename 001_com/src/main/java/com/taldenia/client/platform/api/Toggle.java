/*
 * A two-valued constant type: OFF carries 0 and ON carries 1, and the private constructor allows
 * no other instances.
 */
package com.taldenia.client.platform.api;

public class Toggle {

    private final int value;

    public static final Toggle OFF = new Toggle(0);
    public static final Toggle ON = new Toggle(1);

    private Toggle(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }
}
