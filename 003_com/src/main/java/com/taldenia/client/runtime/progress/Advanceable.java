/*
 * Callback that a progress step calls once for each completed sub-step.
 */
package com.taldenia.client.runtime.progress;

public interface Advanceable {
    void advance();
}
