/*
 * Reads a byte or an int at an absolute offset in the wrapped array, delegating to ByteArrays;
 * every read takes an explicit offset.
 */
package com.taldenia.qco.header;

import com.taldenia.client.runtime.dispatch.data.ByteArrays;

public class ByteReader {
    private final byte[] data;
    private int position = 0;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public final byte readByte(int offset) {
        return (byte)ByteArrays.byteAt(this.data, offset);
    }

    public final int readInt(int offset) {
        return ByteArrays.intAt(this.data, offset);
    }
}
