package com.taldenia.client.runtime.input;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.BasicValidator;

/**
 * {@link com.taldenia.client.runtime.dispatch.BasicValidator} that decides keys are valid planes using a
 * {@link PlaneArray}.
 */
public class KeyPressFilter extends BasicValidator {
    private final PlaneArray source;

    public KeyPressFilter(PlaneArray source) {
        this.source = source;
    }

    /**
     * A key counts as valid exactly when source reports it as a valid index.
     */
    public boolean isDigit(int key) {
        return source.isValidIndex(key);
    }
}
