/*
 * Binds one slot, a target plus an integer id, to a single ResourceRequest and applies that
 * request's disposable to the target when it becomes ready or loads. assign switches requests,
 * while onStateChanged and onLoaded turn request events into ResourceUpdateEvent or
 * ResourceChangeEvent dispatches. The active flag gates assign and those callbacks, so after
 * release the usage stops reacting.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.core.event.EventDispatcher;
import com.taldenia.client.runtime.core.event.ResourceChangeEvent;
import com.taldenia.client.runtime.core.event.ResourceUpdateEvent;

public class ResourceUsage
    implements ResourceUsageListener
{

    public ResourceUsage(EventDispatcher context, ResourceTarget resource, int id)
    {
        handle = EmptyResourceRequest.INSTANCE;
        active = true;
        pending = false;
        this.resource = resource;
        this.id = id;
        owner = context;
        key = createKey(resource, id);
    }

    public boolean isPersistent()
    {
        return resource.isReady();
    }

    public void assign(ResourceRequest resource)
    {
        assign(resource, false);
    }

    public void assign(ResourceRequest request, boolean force)
    {
        if(!active)
            return;
        // A forced assignment arms pending so that notifyOwner drops the next state-0 update once.
        pending = force;
        if(request.isEmpty())
        {
            handle.detach();
            handle.removeListener(this);
            handle = request;
            resource.apply(request.getDisposable(), id);
            return;
        }
        // Same request again: when forced or not yet ready this is allowed only while it is
        // loading and otherwise throws; a ready, unforced repeat is ignored.
        if(handle.equals(request))
            if(force || !request.isReady())
            {
                if(request.isLoading())
                    return;
                throw new IllegalStateException((new StringBuffer()).append("duplicate assignment of resource handle to usage before load ").append(request.getId()).toString());
            } else
            {
                return;
            }
        // A different request replaces the old one and gains this usage; a ready one is applied
        // at once.
        handle.detach();
        handle.removeListener(this);
        handle = request;
        request.addListener(this);
        if(request.isReady())
            resource.apply(request.getDisposable(), id);
    }

    public void onStateChanged(ResourceRequest request, int state)
    {
        if(!active)
            return;
        // An event from a different request makes that request current and drops the old handle,
        // without adding this usage as a listener to the new one.
        if(request != handle)
        {
            handle.detach();
            handle.removeListener(this);
        }
        handle = request;
        if(state == 0 || state == 6)
            resource.apply(request.getDisposable(), id);
        // Updates are sent only while the current handle's state is active, that is not 3, 64 or
        // 65.
        if(ResourceStates.isActive(handle.getState()))
            notifyOwner(state);
    }

    private void notifyOwner(int state)
    {
        if(!active)
            return;
        // Example: after assign(r, true), a state-0 change sends nothing and clears pending; a
        // following state-0 change is dispatched.
        boolean ignore = pending && state == 0;
        pending = false;
        if(ignore)
        {
            return;
        } else
        {
            owner.dispatch(new ResourceUpdateEvent(resource.getSize(), handle.getId(), state));
            return;
        }
    }

    public ResourceRequest getHandle()
    {
        return handle;
    }

    public void onLoaded(ResourceRequest request, int errorCode)
    {
        if(!active)
        {
            return;
        } else
        {
            if(errorCode == 0)
                resource.apply(request.getDisposable(), id);
            owner.dispatch(new ResourceChangeEvent(resource, request.getId(), errorCode));
            return;
        }
    }

    public boolean equals(Object o)
    {
        if(!(o instanceof ResourceUsage))
            return false;
        else
            return key.equals(((ResourceUsage)o).key);
    }

    public int hashCode()
    {
        return key.hashCode();
    }

    // Packs the target size into the high bits and the usage id into the low bits.
    public static Long createKey(ResourceTarget resource, int id)
    {
        // Example: size 5 and id 2 give 5 << 24 | 2 = 83886082; keys stay distinct only for
        // non-negative ids below 2^24.
        long res = (long)resource.getSize() << 24 | (long)id;
        return new Long(res);
    }

    public int getSize()
    {
        return resource.getSize();
    }

    public void release()
    {
        active = false;
        resource = null;
        handle.removeListener(this);
        handle = null;
    }

    public ResourceTarget getResource()
    {
        return resource;
    }

    private final int id;
    private final Long key;
    private ResourceTarget resource;
    private boolean active;
    private boolean pending;
    private ResourceRequest handle;
    private final EventDispatcher owner;
}
