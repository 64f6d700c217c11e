/*
 * Returns 0 when the store says the name is a directory and -204 otherwise, turning IOExceptions
 * into errorResult values.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class IsDirectory extends BaseSystemFunction {
    private final ResourceStore storage;

    public IsDirectory(ResourceStore storage) {
        super(21, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];
        try {
            // -204 is also the code IsReadable and SetReadOnly return for their negative answers,
            // so the number alone does not show which check failed.
            if (!storage.isDirectory(name)) {
                return new IntValue(-204);
            }
        } catch (IOException e) {
            return BaseSystemFunction.errorResult(e);
        }
        return new IntValue(0);
    }
}
