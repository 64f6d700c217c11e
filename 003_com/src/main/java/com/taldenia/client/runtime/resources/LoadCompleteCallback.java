/*
 * Finishing step that ResourceLoadTask posts after a successful load. run calls releasePin on the
 * task's handle once, and a second time when the handle has the usage type of the task's callback
 * target, then stores the loaded resource and sets load state 1.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.model.Resource;

class LoadCompleteCallback implements Runnable {

    private final Resource task;
    private final ResourceLoadTask loadedTask;

    LoadCompleteCallback(ResourceLoadTask loadedTask, Resource task) {
        this.loadedTask = loadedTask;
        this.task = task;
    }

    public void run() {
        ResourceLoadTask.getQueue(loadedTask).releasePin();
        if (ResourceLoadTask.getQueue(loadedTask).hasUsageType(ResourceLoadTask.getCallbackTarget(loadedTask))) {
            ResourceLoadTask.getQueue(loadedTask).releasePin();
        }
        ResourceLoadTask.getQueue(loadedTask).assignState(task);
        ResourceLoadTask.getQueue(loadedTask).setLoadState(1);
    }

}
