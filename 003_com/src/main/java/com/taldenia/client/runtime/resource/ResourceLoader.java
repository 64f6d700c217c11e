package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resources.ResourceLoadTask;

/** Loads the data for a resource through a load task. */
class ResourceLoader {

  /**
   * Task fields are set once, so each loader wraps one load.
   */
  private final ResourceLoadTask task;

  private final ResourceManager resourceManager;

  public ResourceLoader(ResourceManager loader, int keyCount,
                        ResourceHandle2 handle, com.taldenia.client.runtime.resources.ResourceLoader reader,
                        FileTag tag) {

    this.resourceManager = loader;
    task = new ResourceLoadTask(keyCount, handle, reader, tag);
  }

  /** Runs the load task, then the task it hands back */
  public void load() {
    task.run();
    task.createSyncTask().execute();
  }
}
