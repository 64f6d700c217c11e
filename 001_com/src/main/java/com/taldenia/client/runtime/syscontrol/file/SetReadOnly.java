/*
 * Sets or clears the read-only state of a named resource. The second argument is an Integer turned
 * into a boolean, and the store's answer maps to 0 for true or -204 for false, with IOExceptions
 * returned as errorResult.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;

import java.io.IOException;

public class SetReadOnly extends BaseSystemFunction {
    private final ResourceStore storage;
    private static final int[] argTypes = new int[] { 22, 21 };

    public SetReadOnly(ResourceStore storage) {
        super(21, argTypes);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String file = (String)params[0];
        // The flag is converted before the try, so only the store call is covered by the
        // IOException handler.
        boolean readOnly = BaseSystemFunction.toBoolean((Integer)params[1]);

        try {
            if (!storage.setReadOnly(file, readOnly)) {
                return new IntValue(-204);
            }
        } catch (IOException e) {
            return BaseSystemFunction.errorResult(e);
        }

        return new IntValue(0);
    }
}
