package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.core.Handle;
import com.taldenia.client.runtime.core.HandleTable;

public class AcceptAllFilter extends Dispatcher  {

    public AcceptAllFilter( HandleTable table ) {
        super( table );
    }

    @Override
    protected boolean matches( Handle handle ) {
        return true;
    }
}
