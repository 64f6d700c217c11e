package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.core.Handle;
import com.taldenia.client.runtime.core.HandleTable;

public class ObjectTypeFilter extends Dispatcher {

    public ObjectTypeFilter(HandleTable table) {
        super(table);
    }

    @Override
    protected boolean matches(Handle handle) {
        return handle.getType() != 64;
    }

}
