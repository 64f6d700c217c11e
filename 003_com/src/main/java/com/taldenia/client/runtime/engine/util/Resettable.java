package com.taldenia.client.runtime.engine.util;

/**
 * An object the native reset functions act on (types 7, 11 and 12).
 */
public interface Resettable {
    void reset();

    void resetAll();
}
