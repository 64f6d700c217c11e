package com.taldenia.client.runtime.dispatch.controls;

/**
 * An object with a checked state that scripts can read (types 7, 11 and 12).
 */
public interface CheckBox {
    /**
     * The current checked state as scripts read it.
     */
    boolean isChecked();
}
