package com.taldenia.client.runtime.resource;

/**
 * The deferred form of the immediate load: queued on the manager's worker thread in priority
 * order, it loads and then tells the handle's users the state, as startLoad does at once.
 */
class LoadTask extends ResourceTask
{

    LoadTask(ResourceManager manager, int priority, ResourceHandle2 request,
        com.taldenia.client.runtime.resources.ResourceLoader source, FileTag tag)
    {
        // The same priority orders the queue and goes to the loader.
        super(priority);
        load = new ResourceLoader(manager, priority, request, source, tag);
    }

    public void run()
    {
        // Runs on the manager's worker thread.
        load.load();
    }

    private final ResourceLoader load;
}
