/*
 * Reports whether an id is known to the shared cache store, returning 0 when it is and -250 when
 * it is not.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemCommand;

public class CacheExistsCommand extends SystemCommand {

    private final CacheStore store;

    public CacheExistsCommand(CacheStore store) {
        super(21, Command.SINGLE_INT_ARG);
        this.store = store;
    }

    public Value execute(ObjectStore objects, Object[] args) {
        Integer id = (Integer) args[0];
        // contains uses find, which is not declared to throw, so an unknown id ends up here
        // instead of in an exception.
        if (store.contains(id) == false) {
            return new IntValue(-250);
        }
        else {
            return new IntValue(0);
        }
    }
}
