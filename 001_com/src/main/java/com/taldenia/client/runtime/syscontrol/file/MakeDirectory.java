/*
 * Asks the ResourceStore to create a directory with the given name. It returns 0 when
 * makeDirectory completes and the errorResult value when it throws IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class MakeDirectory extends BaseSystemFunction  {
    private final ResourceStore storage;

    public MakeDirectory(ResourceStore storage) {
        super(21, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];

        try {
            // No boolean result is checked here, so success is signalled solely by the store not
            // throwing.
            storage.makeDirectory(name);
            return new IntValue(0);
        } catch (IOException e) {
            return errorResult(e);
        }
    }
}
