package com.taldenia.client.runtime.resource;

import com.taldenia.client.bluray.monitor.ResourceMonitor;
import com.taldenia.client.runtime.callback.ProgressCallback;
import com.taldenia.client.runtime.core.MessageQueue;
import com.taldenia.client.runtime.resource.attributes.ResourceAttributes;
import com.taldenia.client.runtime.resource.factory.ResourceException;
import com.taldenia.client.runtime.resource.factory.ResourceFactory;
import com.taldenia.client.runtime.resource.factory.ResourceHandle;
import com.taldenia.client.runtime.resource.loading.LoadResourceTask;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.common.concurrent.NamedThreadPool;
import com.taldenia.common.concurrent.WorkQueue;
import com.taldenia.common.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceManager
{

    public ResourceManager(ResourceAttributes source, MessageQueue context, ResourceFactory loader, ResourceMonitor statistics)
    {
        lock = new Object();
        usages = new HashMap();
        handles = new HashMap();
        this.source = source;
        resourceSource = loader;
        this.context = context;
        this.statistics = statistics;
        // One worker thread with an effectively unlimited keep-alive, so queued tasks run strictly
        // one at a time in queue order.
        taskQueue = new NamedThreadPool(1, 1, 0x7fffffffffffffffL, "ResourceLoader", new WorkQueue(), new com.taldenia.common.ErrorLogger(log));
    }

    /**
     * Returns the shared request for an id, creating and registering it on first use; empty ids
     * all map to one shared empty request.
     */
    public ResourceRequest acquire(ResourceId id)
    {
        if(id.isEmpty())
            return EmptyResourceRequest.INSTANCE;
        synchronized(lock)
        {
            ResourceRequest handle = (ResourceRequest)handles.get(id);
            // Retries only while registration keeps throwing, at most maxRetries times with a 500
            // ms pause each, and the pause happens while holding the lock.
            for(int i = 0; handle == null && i < maxRetries; i++)
            {
                handle = new ResourceRequestImpl(id, this, getResourceId(id));
                try
                {
                    handles.put(id, handle);
                    statistics.setHandleCount(handles.size());
                }
                catch(Exception e)
                {
                    log.warn((new StringBuffer()).append("resource handle is invalid, trying again ").append(e.toString()).toString());
                    try
                    {
                        Thread.sleep(500L);
                    }
                    catch(Exception ex1)
                    {
                        log.warn((new StringBuffer()).append("sleep failed ").append(ex1).toString());
                    }
                }
            }

            // Handles named active by the current resource set are tagged with that set on every
            // acquire, not just on creation.
            if(resourceSet.getActiveHandles().contains(id))
                handle.setResourceSet(resourceSet.getResourceId());
            return handle;
        }
    }

    /**
     * Empty ids are skipped, so the result can be shorter than the input.
     */
    public Collection acquireAll(Collection ids)
    {
        Collection requests = new ArrayList(ids.size());
        for(Iterator it = ids.iterator(); it.hasNext();)
        {
            ResourceId id = (ResourceId)it.next();
            if(!id.isEmpty())
                requests.add(acquire(id));
        }

        return requests;
    }

    /**
     * Always returns 0; a reload is started only if a request for the id is already registered.
     */
    public int invalidate(ResourceId id, String key)
    {
        source.invalidate(id, key);
        ResourceRequest handle;
        synchronized(lock)
        {
            handle = (ResourceRequest)handles.get(id);
        }
        // The load runs outside the lock so a slow factory cannot block other lookups.
        if(handle != null)
            loadWith(handle, getResource(handle));
        return 0;
    }

    /**
     * Reloads synchronously on the calling thread and returns 0 on success or when no request
     * exists, -978 when the request is not ready, or the loader's error code.
     */
    public int load(ResourceId id, String key)
    {
        source.invalidate(id, key);
        ResourceHandle resource;
        ResourceRequest handle;
        synchronized(lock)
        {
            handle = (ResourceRequest)handles.get(id);
        }
        if(handle != null)
        {
            resource = getResource(handle);
            if(!handle.isReady())
                return -978;
            // The request stays in state 3 while loading and moves to 1 only after the new
            // disposable is installed.
            handle.setState(3);
            Disposable disposable;
            try
            {
                disposable = resource.load();
            }
            catch(ResourceException ex)
            {
                log.error((new StringBuffer()).append("Error loading resource").append(ex.getMessage()).toString());
                return ex.getErrorCode();
            }
            Disposable old = handle.getDisposable();
            handle.setDisposable(disposable);
            handle.setState(1);
            // The previous disposable is released only after the new one is installed, and not
            // when the loader returns the same object.
            if(disposable != old)
                old.dispose();
            ResourceEventListener listener;
            // Every usage listener is told about the load with error code 0 after the swap.
            for(Iterator it = handle.getUsages().iterator(); it.hasNext(); listener.onLoaded(handle, 0))
                listener = (ResourceEventListener)it.next();
            return 0;
        } else
        {
            return 0;
        }
    }

    public void remap(ResourceId id, ResourceHandle source)
    {
        ResourceRequest handle;
        synchronized(lock)
        {
            handle = (ResourceRequest)handles.get(id);
        }
        if(handle == null)
            return;
        // Only requests in state 2 may be remapped; any other state throws.
        if(handle.getState() != 2)
        {
            throw new UnsupportedOperationException("Only images may be remapped from memory.");
        } else
        {
            loadWith(handle, source);
            return;
        }
    }

    public String getName(ResourceId id)
    {
        return source.getName(id);
    }

    protected int getResourceId(ResourceId id)
    {
        return source.getResourceId(id);
    }

    /**
     * Pending requests load right away; others get a deferred loader with priority 1.
     */
    public void schedule(ResourceRequest handle)
    {
        if(ResourceStates.isPending(handle.getState()))
            startLoad(handle);
        else
            scheduleLoad(handle, 1);
    }

    public void loadAllThen(Collection handles, Runnable callback)
    {
        taskQueue.execute(new BulkLoadTask(this, handles, callback, 1));
    }

    /**
     * itemLoaded runs once after each startLoad, so the callback counts finished items.
     */
    public void loadAllWithCallback(Collection handles, ProgressCallback callback)
    {
        for(Iterator it = handles.iterator(); it.hasNext(); callback.itemLoaded())
        {
            ResourceRequest handle = (ResourceRequest)it.next();
            startLoad(handle);
        }

    }

    /**
     * Usages are keyed by target size and id; a second target that produces an existing key is
     * rejected rather than sharing the usage.
     */
    public ResourceUsage getUsage(ResourceTarget resource, int id)
    {
        Long key = ResourceUsage.createKey(resource, id);
        ResourceUsage usage;
        synchronized(usages)
        {
            if(usages.containsKey(key))
            {
                usage = (ResourceUsage)usages.get(key);
                ResourceTarget existing = usage.getResource();
                if(existing != resource)
                    throw new IllegalStateException((new StringBuffer()).append("Passed two objects with same ID :").append(Integer.toHexString(key.intValue())).append(" ").append(existing).append(" ").append(resource).toString());
            } else
            {
                usage = new ResourceUsage(context, resource, id);
                usages.put(key, usage);
                if(statistics.isTrackingUsages())
                    statistics.setUsageCount(usages.size());
            }
        }
        return usage;
    }

    public ResourceRequest getHandle(ResourceId id)
    {
        synchronized(lock)
        {
            return (ResourceRequest)handles.get(id);
        }
    }

    /**
     * Returns 303 when missing or not ready, 310 with no references, 311 when pinned by the
     * current set or still in use, and 300 after removal.
     */
    public int unload(ResourceId id)
    {
        synchronized(lock)
        {
            ResourceRequest handle = (ResourceRequest)handles.get(id);
            if(handle == null || !handle.isReady())
                return 303;
            if(handle.getRefCount() < 1)
                return 310;
            if(handle.isPinnedBy(resourceSet.getResourceId()))
                return 311;
            if(handle.getActiveCount() > 0)
                return 311;
            handle.detach();
            removeHandle(handle);
        }
        return 300;
    }

    public int getLoadState(ResourceId id)
    {
        ResourceRequest handle;
        synchronized(lock)
        {
            handle = (ResourceRequest)handles.get(id);
        }
        return handle != null ? handle.getFlags() : 0;
    }

    /**
     * Iterates over a copy because removeHandle can drop entries from the map during the loop.
     */
    public void refreshAll()
    {
        Collection loadingHandles;
        Collection activeHandles;
        synchronized(lock)
        {
            for(Iterator it = (new ArrayList(handles.values())).iterator(); it.hasNext();)
            {
                ResourceRequest handle = (ResourceRequest)it.next();
                handle.refresh();
                loadingHandles = resourceSet.getLoadingHandles();
                activeHandles = resourceSet.getActiveHandles();
                // Requests not in the current set's loading list are demoted and removed; active
                // ones are prepared and tagged with the set.
                if(!loadingHandles.contains(handle.getId()))
                {
                    handle.setPriority(0);
                    removeHandle(handle);
                    continue;
                }
                if(activeHandles.contains(handle.getId()))
                {
                    handle.prepare();
                    handle.setResourceSet(resourceSet.getResourceId());
                }
            }

        }
    }

    protected void submit(ResourceTask task)
    {
        taskQueue.execute(task);
    }

    /**
     * The map entry is removed under the lock, but the disposable is released outside it, and only
     * if this call removed it.
     */
    void removeHandle(ResourceRequest handle)
    {
        boolean changed = false;
        if(handle.isRemovable())
        {
            boolean removed = false;
            synchronized(lock)
            {
                if(handles.remove(handle.getId()) != null)
                    removed = true;
                changed = true;
            }
            if(removed)
                releaseHandle(handle);
        }
        if(changed)
            statistics.setHandleCount(handles.size());
    }

    /**
     * Pending tasks are cancelled first so none start on requests that are about to be released.
     */
    public void clear()
    {
        taskQueue.cancelPending();
        Map allHandles;
        synchronized(lock)
        {
            allHandles = new HashMap(handles);
            handles.clear();
        }
        for(Iterator it = allHandles.values().iterator(); it.hasNext();)
        {
            ResourceRequest handle = (ResourceRequest)it.next();
            releaseHandle(handle);
        }

    }

    /**
     * Works over a key snapshot so entries can be removed while walking; usages whose target is no
     * longer ready are released and dropped.
     */
    public void purgeUsages()
    {
        int size;
        synchronized(usages)
        {
            List keys = new ArrayList(usages.size());
            keys.addAll(usages.keySet());
            int k = 0;
            do
            {
                if(k >= keys.size())
                    break;
                Object key = keys.get(k);
                ResourceUsage usage = (ResourceUsage)usages.get(key);
                if(!usage.getResource().isReady())
                {
                    usage.release();
                    usages.remove(key);
                }
                k++;
            } while(true);
            size = usages.size();
        }
        if(statistics.isTrackingUsages())
            statistics.setUsageCount(size);
    }

    public void setResourceSet(ResourceId id)
    {
        synchronized(lock)
        {
            resourceSet = createResourceSet(id);
        }
    }

    public ResourceId getResourceSetId()
    {
        synchronized(lock)
        {
            return resourceSet.getResourceId();
        }
    }

    public ResourceSetView createResourceSet(ResourceId id)
    {
        return new ResourceSetView(source.getResourceSet(id));
    }

    public ResourceId getResourceAt(int index)
    {
        return getSource().getResourceIdAt(index);
    }

    public boolean exists(ResourceId id)
    {
        return source.exists(id);
    }

    /**
     * The drain task is queued behind everything already submitted, and the single worker thread
     * means it finishes only after those tasks.
     */
    public void waitForTasks()
    {
        DrainTask flush = new DrainTask((BulkLoadTask)null);
        taskQueue.execute(flush);
        try
        {
            flush.awaitCompletion();
        }
        catch(InterruptedException e)
        {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public ResourceAttributes getSource()
    {
        return source;
    }

    private void releaseHandle(ResourceRequest handle)
    {
        Disposable disposable = handle.getDisposable();
        disposable.dispose();
    }

    void startLoad(ResourceRequest request)
    {
        ResourceHandle source = getResource(request);
        (new ImmediateLoadTask(this, 1, request, source, getResourceSetId())).execute();
    }

    void scheduleLoad(ResourceRequest request, int priority)
    {
        ResourceHandle source = getResource(request);
        LoadTask loadTask = new LoadTask(this, priority, request, source, getResourceSetId());
        request.setLoader(new LoadStateRunnable(this, request, loadTask));
    }

    private ResourceHandle getResource(ResourceRequest request)
    {
        return resourceSource.create(request);
    }

    void loadWith(ResourceRequest request, ResourceHandle source)
    {
        if(ResourceStates.isPending(request.getState()))
            loadNow(request, source);
        else
            submitLoad(request, 1, source);
    }

    /**
     * Blocks until the load task has run on the worker thread; execution failures are logged, not
     * rethrown.
     */
    void loadNow(ResourceRequest request, ResourceHandle source)
    {
        try
        {
            LoadResourceTask loader = new LoadResourceTask(1, request, source, context);
            com.taldenia.common.TaskRunner.runAndWait(taskQueue, loader, loader);
        }
        catch(a.a.a.a.a.a.a.i e)
        {
            log.logException((new StringBuffer()).append("Execution exception while loading resource handle: ").append(request).toString(), e);
        }
    }

    /**
     * State 2 is set before queueing, which is the state remap accepts.
     */
    void submitLoad(ResourceRequest request, int priority, ResourceHandle source)
    {
        request.setState(2);
        submit(new LoadResourceTask(priority, request, source, context));
    }

    static MessageQueue getContext(ResourceManager manager)
    {
        return manager.context;
    }

    static Logger getLog()
    {
        return log;
    }

    private static final Logger log;
    private final Object lock;
    private final Map usages;
    private final Map handles;
    private final ResourceAttributes source;
    private final NamedThreadPool taskQueue;
    private final MessageQueue context;
    private final ResourceMonitor statistics;
    private final ResourceFactory resourceSource;
    private ResourceSetView resourceSet;
    /**
     * Upper bound on registration attempts in acquire.
     */
    private static int maxRetries = 9;

    static  {
        log = Logger.getLogger(ResourceManager.class);
    }
}
