/*
 * Links objects handed over during reading to the resource manager. Each call acquires a request
 * for the given parent id and attaches it to the usage of the target. The request is then
 * scheduled at once or held back until flushPending. Subclasses choose between the two through
 * matches.
 */
package com.taldenia.client.runtime.a.builder;

import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.ResourceScheduler;
import com.taldenia.client.runtime.resource.ResourceTarget;
import com.taldenia.client.runtime.resource.ResourceUsage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PendingObjects implements Dispatcher {
    private final ResourceManager loader;
    /**
     * Keyed by usage, so deferring the same usage twice keeps only the later request.
     */
    private final Map pending = new HashMap(0);

    public PendingObjects(ResourceManager loader) {
        this.loader = loader;
    }

    public final void dispatch(int parentId, ResourceTarget target,
            int flag) {
        ResourceRequest request;
        request = loader.acquire(new ResourceScheduler(parentId));
        ResourceUsage usage = loader.getUsage(target, flag);
        usage.attach(request, true);
        // A request that is already complete is neither scheduled nor deferred.
        if (request.isComplete()) {
            return;
        }
        if (matches(request)) {
            complete(request, usage);
        } else {
            defer(request, usage);
        }
    }

    protected abstract boolean matches(ResourceRequest request);

    public final void flushPending() {
        // Entries are scheduled in HashMap order, not in the order they were deferred.
        for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
            complete((ResourceRequest) entry.getValue(), (ResourceUsage) entry.getKey());
        }
        pending.clear();
    }

    protected final void complete(ResourceRequest request, ResourceUsage usage) {
        request.setUsage(usage);
        loader.schedule(request);
    }

    protected final void defer(ResourceRequest request, ResourceUsage usage) {
        pending.put(usage, request);
    }
}
