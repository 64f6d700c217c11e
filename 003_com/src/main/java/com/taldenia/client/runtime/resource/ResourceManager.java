/*
 * Owns the resource handles, keyed by FileTag, and the resource usages, and decides how each load
 * runs. getHandle creates handles on demand under lock and reports counts to the statistics task;
 * loads run on the caller's thread, go to the ThreadPool as prioritized ResourceTasks, or are
 * posted to the handle for LoadStateRunnable to decide. The ResourceStatus set by updateStatus
 * chooses which handles get a usage type, keep priority or are evicted. lock guards handles and
 * resourceSet; usages is guarded by its own monitor.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.runtime.cache.Cache;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.resource.loading.LoadTask;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resources.ResourceException;
import com.taldenia.client.runtime.resources.ResourceLoader;
import com.taldenia.client.runtime.resources.ResourceLoaderRegistry;
import com.taldenia.codes.SizeChecks;
import com.taldenia.util.ExceptionHandler;
import com.taldenia.util.concurrent.ThreadPool;
import com.taldenia.util.logging.Logger;

import edu.emory.mathcs.backport.java.util.concurrent.ExecutionException;
import edu.emory.mathcs.backport.java.util.concurrent.FutureTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResourceManager
{

    public ResourceManager(ParsedResdir source, EventQueue context, ResourceLoaderRegistry loader, RuntimeStatsTask statistics)
    {
        lock = new Object();
        usages = new HashMap();
        handles = new HashMap();
        this.source = source;
        resourceSource = loader;
        this.context = context;
        this.statistics = statistics;
        // Any Throwable handed to this handler from a failed task is logged, not rethrown.
        taskQueue = new ThreadPool(1, 1, 0x7fffffffffffffffL, "ResourceLoader", new ExceptionHandler() {
            public void handle(Throwable t)
            {
                log.error("Resource task failed", t);
            }
        });
    }

    public ResourceHandle2 getHandle(FileTag id)
    {
        // Empty ids get the shared EMPTY handle and never enter the map.
        if(SizeChecks.isEmpty(id))
            return EmptyResourceHandle.EMPTY;
        synchronized(lock)
        {
            ResourceHandle2 handle = (ResourceHandle2)handles.get(id);
            // A handle is built only when none is mapped for id; a failed put is logged and
            // followed by a 500 ms sleep taken while lock is still held, so other lookups wait for
            // it.
            for(int i = 0; handle == null && i < maxRetries; i++)
            {
                handle = new ResourceHandle(id, this, getResourceId(id));
                try
                {
                    handles.put(id, handle);
                    statistics.setResourceHandles(handles.size());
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

            // Reads resourceSet, so updateStatus must have run first; a handle in the current
            // status's active set is tagged with the status id, and unloadIfIdle returns 311 for
            // it while that status stays current.
            if(resourceSet.getActiveHandles().contains(id))
                handle.addUsageType(resourceSet.getResourceId());
            return handle;
        }
    }

    public Collection getHandles(Collection ids)
    {
        // Empty ids are skipped, so the result can be shorter than ids; order follows the input's
        // iteration.
        Collection requests = new ArrayList(ids.size());
        for(Iterator it = ids.iterator(); it.hasNext();)
        {
            FileTag id = (FileTag)it.next();
            if(!SizeChecks.isEmpty(id))
                requests.add(getHandle(id));
        }

        return requests;
    }

    public int notifyTagged(FileTag id, String key)
    {
        // The file mapping changes even when no handle exists; an existing handle is reloaded
        // through a fresh loader, and the result is always 0.
        source.remapFile(id, key);
        ResourceHandle2 handle;
        synchronized(lock)
        {
            handle = (ResourceHandle2)handles.get(id);
        }
        if(handle != null)
            loadWith(handle, getResource(handle));
        return 0;
    }

    public int loadHandle(FileTag id, String key)
    {
        // Loads synchronously on the caller's thread and returns -978 for an inactive handle, the
        // ResourceException's code on failure, and 0 on success or when no handle exists; the
        // remap happens in every case.
        source.remapFile(id, key);
        ResourceLoader resource;
        ResourceHandle2 handle;
        synchronized(lock)
        {
            handle = (ResourceHandle2)handles.get(id);
        }
        if(handle != null)
        {
            resource = getResource(handle);
            if(!handle.isActive())
                return -978;
            // The request stays in state 3 while loading and moves back to 1 once the new
            // disposable is installed or the load fails.
            handle.setLoadState(3);
            Resource disposable;
            try
            {
                disposable = resource.load();
            }
            catch(ResourceException ex)
            {
                log.error((new StringBuffer()).append("Error loading resource").append(ex.getMessage()).toString());
                handle.setLoadState(1);
                return ex.getCode();
            }
            Resource old = handle.queryState();
            // The new disposable is installed before state 1 is restored, and the old one is
            // disposed only when a different instance came back, so a loader returning the same
            // object keeps it alive.
            handle.assignState(disposable);
            handle.setLoadState(1);
            if(disposable != old)
                old.dispose();
            ResourceEventListener listener;
            // The loop's update clause calls onLoadFinished with code 0 on each observer right
            // after it is fetched.
            for(Iterator it = handle.collectObservers().iterator(); it.hasNext(); listener.onLoadFinished(handle, 0))
                listener = (ResourceEventListener)it.next();
            return 0;
        } else
        {
            return 0;
        }
    }

    public void remap(FileTag id, ResourceLoader source)
    {
        ResourceHandle2 handle;
        synchronized(lock)
        {
            handle = (ResourceHandle2)handles.get(id);
        }
        if(handle == null)
            return;
        // Unknown ids are ignored; only handles whose getId is 2 may take an in-memory loader.
        if(handle.getId() != 2)
        {
            throw new UnsupportedOperationException("Only images may be remapped from memory.");
        } else
        {
            loadWith(handle, source);
            return;
        }
    }

    public String getTagName(FileTag id)
    {
        return source.getPath(id);
    }

    protected int getResourceId(FileTag id)
    {
        return source.getLoadOrder(id);
    }

    public void requestLoad(ResourceHandle2 handle)
    {
        // Example: a handle whose getId is 3 counts as pending and loads now on this thread; one
        // whose getId is 2 is posted for a priority-1 scheduled load.
        if(ResourceStates.isPending(handle.getId()))
            startLoad(handle);
        else
            scheduleLoad(handle, 1);
    }

    public void loadAll(Collection handles, Runnable callback)
    {
        // The callback runs on the pool's thread only after BulkLoadTask has started a load for
        // every handle.
        taskQueue.execute(new BulkLoadTask(this, handles, callback, 1));
    }

    public void releaseAll(Collection handles, Cache callback)
    {
        // startLoad runs for each handle in turn, and the loop's update clause calls itemLoaded
        // once after each.
        for(Iterator it = handles.iterator(); it.hasNext(); callback.itemLoaded())
        {
            ResourceHandle2 handle = (ResourceHandle2)it.next();
            startLoad(handle);
        }

    }

    public ResourceUsage getReference(ResourceListener resource, int id)
    {
        Long key = ResourceUsage.keyFor(resource, id);
        ResourceUsage usage;
        synchronized(usages)
        {
            if(usages.containsKey(key))
            {
                usage = (ResourceUsage)usages.get(key);
                ResourceListener existing = usage.getOwner();
                // A key already held by a usage with a different owner is rejected; the same owner
                // gets back the existing usage.
                if(existing != resource)
                    throw new IllegalStateException((new StringBuffer()).append("Passed two objects with same ID :").append(Integer.toHexString(key.intValue())).append(" ").append(existing).append(" ").append(resource).toString());
            } else
            {
                usage = new ResourceUsage(context, resource, id);
                usages.put(key, usage);
                statistics.setResourceUses(usages.size());
            }
        }
        return usage;
    }

    public ResourceHandle2 lookup(FileTag id)
    {
        synchronized(lock)
        {
            return (ResourceHandle2)handles.get(id);
        }
    }

    public int unloadIfIdle(FileTag id)
    {
        synchronized(lock)
        {
            ResourceHandle2 handle = (ResourceHandle2)handles.get(id);
            // Result codes: 303 unknown or inactive, 310 not loaded, 311 tagged with the current
            // status id or notifyAndCount positive, and 300 after evict, even when evict keeps a
            // pinned handle.
            if(handle == null || !handle.isActive())
                return 303;
            if(handle.isLoaded() < 1)
                return 310;
            if(handle.hasUsageType(resourceSet.getResourceId()))
                return 311;
            if(handle.notifyAndCount() > 0)
                return 311;
            handle.clearOwnership();
            handle.clearObservers();
            evict(handle);
        }
        return 300;
    }

    public int getLoadState(FileTag id)
    {
        ResourceHandle2 handle;
        synchronized(lock)
        {
            handle = (ResourceHandle2)handles.get(id);
        }
        // 0 means no handle is mapped for id.
        return handle != null ? handle.queryLoadState() : 0;
    }

    public void refreshAll()
    {
        Collection loadingHandles;
        Collection activeHandles;
        synchronized(lock)
        {
            // Iterates a copy because evict removes entries from handles during the loop.
            for(Iterator it = (new ArrayList(handles.values())).iterator(); it.hasNext();)
            {
                ResourceHandle2 handle = (ResourceHandle2)it.next();
                // Each pin is reset first; handles outside the loading set drop to priority 0 and
                // are evicted, those in the active set get priority 1 and the status id as a usage
                // type, and the rest keep their priority.
                handle.setPin(0);
                loadingHandles = resourceSet.getLoadingHandles();
                activeHandles = resourceSet.getActiveHandles();
                if(!loadingHandles.contains(handle.getType()))
                {
                    handle.setPriority(0);
                    evict(handle);
                    continue;
                }
                if(activeHandles.contains(handle.getType()))
                {
                    handle.setPriority(1);
                    handle.addUsageType(resourceSet.getResourceId());
                }
            }

        }
    }

    protected void submit(ResourceTask task)
    {
        taskQueue.execute(task);
    }

    void evict(ResourceHandle2 handle)
    {
        boolean changed = false;
        // Only unpinned handles leave the map; the disposable is released only when the map
        // actually held the handle, so a second evict of the same handle disposes nothing.
        if(handle.isUnpinned())
        {
            boolean removed = false;
            synchronized(lock)
            {
                if(handles.remove(handle.getType()) != null)
                    removed = true;
                changed = true;
            }
            if(removed)
                releaseHandle(handle);
        }
        // The statistic is refreshed after any attempt on an unpinned handle, reading
        // handles.size() outside lock.
        if(changed)
            statistics.setResourceHandles(handles.size());
    }

    public void clearHandles()
    {
        // Queued tasks not yet started are dropped, then the map is emptied under lock and each
        // snapshot handle is disposed outside it.
        taskQueue.getQueue().clear();
        Map allHandles;
        synchronized(lock)
        {
            allHandles = new HashMap(handles);
            handles.clear();
        }
        for(Iterator it = allHandles.values().iterator(); it.hasNext();)
        {
            ResourceHandle2 handle = (ResourceHandle2)it.next();
            releaseHandle(handle);
        }

    }

    public void purgeReferences()
    {
        int size;
        synchronized(usages)
        {
            // Keys are copied so usages can be removed while walking them; each usage not retained
            // is released and dropped.
            List keys = new ArrayList(usages.size());
            keys.addAll(usages.keySet());
            int k = 0;
            do
            {
                if(k >= keys.size())
                    break;
                Object key = keys.get(k);
                ResourceUsage usage = (ResourceUsage)usages.get(key);
                if(!usage.isRetained())
                {
                    usage.release();
                    usages.remove(key);
                }
                k++;
            } while(true);
            size = usages.size();
        }
        statistics.setResourceUses(size);
    }

    public void updateStatus(FileTag id)
    {
        synchronized(lock)
        {
            // The new status affects later getHandle, unloadIfIdle and refreshAll calls; usage
            // types already added stay on their handles.
            resourceSet = createStatus(id);
        }
    }

    public FileTag getCurrentTag()
    {
        synchronized(lock)
        {
            return resourceSet.getResourceId();
        }
    }

    public ResourceStatus createStatus(FileTag id)
    {
        return new ResourceStatus(source.getEntry(id));
    }

    public FileTag getTagAt(int index)
    {
        return source.findFileTag(index);
    }

    public boolean isSupported(FileTag id)
    {
        return source.exists(id);
    }

    public void awaitIdle()
    {
        // Queues a drain marker and blocks until the pool has run it; an interrupt restores the
        // thread's flag and returns without waiting further.
        DrainTask flush = new DrainTask((BulkLoadTask)null);
        taskQueue.execute(flush);
        try
        {
            flush.awaitCompletion();
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public ParsedResdir getSource()
    {
        return source;
    }

    private void releaseHandle(ResourceHandle2 handle)
    {
        // Disposes whatever resource the handle currently holds.
        Resource disposable = handle.queryState();
        disposable.dispose();
    }

    /**
     * Loads on the calling thread and tells the handle's users at once.
     */
    void startLoad(ResourceHandle2 request)
    {
        (new com.taldenia.client.runtime.resource.ResourceLoader(this, 1, request, getResource(request), getCurrentTag())).load();
    }

    void scheduleLoad(ResourceHandle2 request, int priority)
    {
        // The LoadTask is only prepared here; the posted LoadStateRunnable submits it or waits,
        // depending on the handle's load state when it runs.
        ResourceLoader source = getResource(request);
        com.taldenia.client.runtime.resource.LoadTask loadTask = new com.taldenia.client.runtime.resource.LoadTask(this, priority, request, source, getCurrentTag());
        request.post(new LoadStateRunnable(this, request, loadTask));
    }

    private ResourceLoader getResource(ResourceHandle2 request)
    {
        return resourceSource.createLoader(request);
    }

    void loadWith(ResourceHandle2 request, ResourceLoader source)
    {
        // Same pending test as requestLoad, but with the caller's loader: pending handles block in
        // loadNow, others go to submitLoad at priority 1.
        if(ResourceStates.isPending(request.getId()))
            loadNow(request, source);
        else
            submitLoad(request, 1, source);
    }

    void loadNow(ResourceHandle2 request, ResourceLoader source)
    {
        try
        {
            // The LoadTask runs on the pool while this thread blocks on get; a task failure is
            // logged and an interrupt restores the flag, so neither is rethrown.
            FutureTask loader = new FutureTask(new LoadTask(1, request, source, context), null);
            taskQueue.execute(loader);
            loader.get();
        }
        catch(ExecutionException e)
        {
            log.error((new StringBuffer()).append("Execution exception while loading resource handle: ").append(request).toString(), e);
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    void submitLoad(ResourceHandle2 request, int priority, ResourceLoader source)
    {
        // State 2 is set before the task is queued, the same state LoadStateRunnable sets after
        // its own submit.
        request.setLoadState(2);
        submit(new LoadTask(priority, request, source, context));
    }

    /**
     * Gives LoadListener the event queue that its sync operations are handed to.
     */
    static EventQueue getContext(ResourceManager manager)
    {
        return manager.context;
    }

    /**
     * Shared logger, also used by DrainTask to report wait failures.
     */
    static Logger getLog()
    {
        return log;
    }

    private static final Logger log;
    private final Object lock;
    private final Map usages;
    private final Map handles;
    private final ParsedResdir source;
    private final ThreadPool taskQueue;
    private final EventQueue context;
    private final RuntimeStatsTask statistics;
    private final ResourceLoaderRegistry resourceSource;
    private ResourceStatus resourceSet;
    private static int maxRetries = 9;

    static  {
        log = Logger.getLogger(ResourceManager.class);
    }
}
