/*
 * Starts loading a resource for a script and returns a status code at once: execute reads an
 * object id and a file tag from the stack, and loadResource attaches a ResourceLoadListener to the
 * handle before asking the manager to load it. The listener later posts the outcome to the event
 * queue, reached through getSink.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.resource.CountingObserver;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceStates;

/**
 * Function for Loading resources into the runtime
 */
public class ResourceLoadFunction implements Operation {
    private final ObjectRegistry context;
    private final EventQueue sink;
    private final ResourceManager resourceManager;

    public ResourceLoadFunction(
                                   ObjectRegistry context,
                                   EventQueue sink,
                                   ResourceManager resourceManager) {
        this.context = context;
        this.sink = sink;
        this.resourceManager = resourceManager;
    }

    public void execute(ExecutionStack stack) {
        int id = stack.getIntFromTop(0);
        FileTag tag = new FileTag(stack.getIntFromTop(1));

        stack.setProgramCounter(
            loadResource(
                context.getObjectAt(id),
                resourceManager.getHandle(tag)
            )
        );
    }

    private int loadResource(
                                AbstractBox parent,
                                ResourceHandle2 handle) {
        if ((parent == null) || (handle == null)) {
            // A missing object or an unknown file tag both give 310, the same code as the
            // negative-result case below.
            return (310);
        }

        if (handle.isStale()) {
            handle.markForReload();
        }

        CountingObserver observer = new ResourceLoadListener(this, parent);
        // The listener is attached before requestLoad so that a callback made during that call is
        // already recorded.
        handle.addHandle(observer);
        resourceManager.requestLoad(handle);

        // Both checks are needed: the resource must be of a kind requestLoad loads at once and the
        // listener must have recorded a negative code.
        if (
            ResourceStates.isPending(handle.getId()) &&
                (observer.getPriority() < 0)) {
            return (310);
        }

        // Example: if requestLoad has the listener record -977, a pending id gives 310; if no
        // callback ran, the listener still holds Integer.MAX_VALUE and the result is 301.
        return (301);
    }

    static EventQueue getSink(ResourceLoadFunction function) {
        return function.sink;
    }
}
