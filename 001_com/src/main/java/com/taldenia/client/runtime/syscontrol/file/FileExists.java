/*
 * Checks whether the named resource exists in the ResourceStore. It returns 0 when it does, -200
 * when it does not, and errorResult when the store throws IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class FileExists extends BaseSystemFunction {
    private final ResourceStore storage;

    public FileExists(ResourceStore storage) {
        super(21, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];
        try {
            // Only the existence check sits in the try; reaching the final return means exists
            // answered true.
            if (!storage.exists(name)) {
                return new IntValue(-200);
            }
        } catch (IOException e) {
            return BaseSystemFunction.errorResult(e);
        }
        return new IntValue(0);
    }
}
