package com.taldenia.client.runtime.a.builder;

import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceRequest;

public class AcceptingPendingObjects extends PendingObjects {
    public AcceptingPendingObjects(ResourceManager loader) {
        super(loader);
    }

    /**
     * Always true, so defer is never reached and flushPending has nothing to schedule.
     */
    protected boolean matches(ResourceRequest request) {
        return true;
    }
}
