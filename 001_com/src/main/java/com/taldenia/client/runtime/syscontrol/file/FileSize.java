/*
 * Returns the size of the named resource from the ResourceStore as an IntValue, or errorResult if
 * the store throws.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;

import java.io.IOException;

public class FileSize extends BaseSystemFunction {
    private final ResourceStore storage;
    /**
     * A single argument whose code, 22, matches the String cast of params[0] below.
     */
    private static final int[] argTypes = new int[] { 22 };

    public FileSize(ResourceStore storage) {
        super(21, argTypes);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];
        try {
            // The narrowing cast keeps only the low 32 bits of the long size, so 3,000,000,000
            // bytes becomes -1,294,967,296.
            return new IntValue((int)storage.size(name));
        } catch (IOException e) {
            return errorResult(e);
        }
    }
}
