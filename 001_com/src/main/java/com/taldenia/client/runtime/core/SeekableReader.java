/*
 * Declares a buffer setter plus get and set pairs for a position and a length.
 */
package com.taldenia.client.runtime.core;

public interface SeekableReader {

    void setBuffer(ScaleAnchor tag);

    void setPosition(int offset);

    int getPosition();

    void setLength(int length);

    int getLength();

}
