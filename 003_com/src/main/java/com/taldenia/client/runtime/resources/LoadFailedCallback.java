/*
 * Failure step posted by ResourceLoadTask: it puts NoResource.INSTANCE on the handle and sets load
 * state 4.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.model.NoResource;

class LoadFailedCallback implements Runnable {

    private final ResourceLoadTask task;

    LoadFailedCallback(ResourceLoadTask task) {
        this.task = task;
    }

    public void run() {
        ResourceLoadTask.getQueue(task).assignState(NoResource.INSTANCE);
        ResourceLoadTask.getQueue(task).setLoadState(4);
    }

}
