/*
 * Deletes the named resource through the shared ResourceStore and returns 0 on success. Any
 * IOException from the store is turned into the runtime's error value by the inherited errorResult
 * instead of propagating.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class DeleteFile extends BaseSystemFunction {
    private final ResourceStore storage;

    public DeleteFile(ResourceStore storage) {
        super(21, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        // DEFAULT_ARGS goes with a single String name read from params[0] in every function of
        // this package that uses it.
        String name = (String)params[0];
        try {
            storage.delete(name);
            return new IntValue(0);
        } catch (IOException e) {
            return errorResult(e);
        }
    }
}
