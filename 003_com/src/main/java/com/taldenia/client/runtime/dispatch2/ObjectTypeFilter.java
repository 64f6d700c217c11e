/*
 * Dispatcher variant whose match test rejects any handle whose id equals 64 and accepts every
 * other handle, including negative ids.
 */
package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;

public class ObjectTypeFilter extends Dispatcher {

    public ObjectTypeFilter(ResourceManager table) {
        super(table);
    }

    @Override
    protected boolean matches(ResourceHandle2 handle) {
        return handle.getId() != 64;
    }

}
