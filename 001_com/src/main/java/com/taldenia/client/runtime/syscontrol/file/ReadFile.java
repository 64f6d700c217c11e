/*
 * Reads the whole named resource into memory through the ResourceStore and returns its content as
 * a string decoded by TextCodec. An IOException yields errorResult instead.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.TextCodec;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;
import com.taldenia.client.runtime.syscontrol.SystemFunction;

import java.io.IOException;

public class ReadFile extends BaseSystemFunction  {
    private final ResourceStore storage;

    public ReadFile(ResourceStore storage) {
        // The result code 22 goes with the StringValue this function returns, as it does in
        // OpenDirectory and NextEntry.
        super(22, SystemFunction.DEFAULT_ARGS);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String name = (String)params[0];
        try {
            byte[] data = storage.readBytes(name);
            // The full byte array is decoded, with 0 passed as TextCodec.decode's second argument.
            return new StringValue(TextCodec.decode(data, 0));
        } catch (IOException e) {
            return errorResult(e);
        }
    }
}
