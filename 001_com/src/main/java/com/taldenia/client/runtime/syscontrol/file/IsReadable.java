/*
 * Reports whether the store can read the named resource: 0 when readable, -204 when not, and
 * errorResult when the store throws.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class IsReadable extends BaseSystemFunction {

    private final ResourceStore storage;

    public IsReadable(ResourceStore storage) {
        super(21, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];

        try {
            // Only this check sits in the try. A false answer returns early, so the final return 0
            // is reached only after isReadable answered true.
            if (!storage.isReadable(name)) {
                return new IntValue(-204);
            }
        } catch (IOException e) {
            return BaseSystemFunction.errorResult(e);
        }

        return new IntValue(0);
    }
}
