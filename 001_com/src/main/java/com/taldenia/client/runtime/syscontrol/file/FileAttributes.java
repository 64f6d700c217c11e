/*
 * Answers whether the named resource is listable. It wraps the store's isListable result directly
 * in an IntValue rather than mapping it to a 0 or negative status as the sibling checks do, and
 * IOExceptions become errorResult values.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class FileAttributes extends BaseSystemFunction {
    private final ResourceStore storage;

    public FileAttributes(ResourceStore storage) {
        super(21, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];
        try {
            // This is the same test OpenDirectory uses to reject a path before enumerating it.
            return new IntValue(storage.isListable(name));
        } catch (IOException e) {
            return BaseSystemFunction.errorResult(e);
        }
    }
}
