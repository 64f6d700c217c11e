/*
 * Passes a file name, a timezone string, a time value and a flag to the store's setFileTime. It
 * returns 0 once the call completes, or errorResult on IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseSystemFunction;

import java.io.IOException;

public class SetFileTime extends BaseSystemFunction {
    private final ResourceStore storage;
    /**
     * The argument codes line up with the casts below: 22 for the two Strings and 21 for the two
     * Integers.
     */
    private static final int[] argTypes = new int[] { 22, 22, 21, 21};


    public SetFileTime(ResourceStore storage) {
        super(21, argTypes);
        this.storage = storage;
    }

    public Value execute(ObjectStore ostore, Object[] params) {
        String file = (String)params[0];
        String timezone = (String)params[1];
        Integer unixTime = (Integer)params[2];
        Integer fileTime = (Integer)params[3];

        try {
            // The fourth argument arrives as an Integer and is turned into a boolean by toBoolean
            // before it reaches the store.
            storage.setFileTime(file, timezone, unixTime, BaseSystemFunction.toBoolean(fileTime));
            return new IntValue(0);
        } catch (IOException e) {
            return errorResult(e);
        }
    }
}
