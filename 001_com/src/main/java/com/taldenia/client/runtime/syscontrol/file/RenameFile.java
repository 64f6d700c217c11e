/*
 * Renames a resource in the ResourceStore, taking the current name and the new name as two string
 * arguments. It returns 0 when rename answers true, -100 when it answers false, and errorResult
 * when it throws.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;

import java.io.IOException;

public class RenameFile extends BaseSystemFunction  {
    private final ResourceStore storage;
    /**
     * Two codes of 22, one for each String read from params[0] and params[1].
     */
    private static final int[] argTypes = new int[] { 22, 22 };

    public RenameFile(ResourceStore storage) {
        super(21, argTypes);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String from = (String)params[0];
        String to = (String)params[1];
        try {
            if (!storage.rename(from, to)) {
                return new IntValue(-100);
            }
        } catch (IOException e) {
            return errorResult(e);
        }
        return new IntValue(0);
    }
}
