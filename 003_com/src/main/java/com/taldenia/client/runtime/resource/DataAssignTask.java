/*
 * Runnable that hands a loaded Resource to ResourceHandle.updateState for its handle, on whichever
 * thread runs it.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.resource.model.Resource;

/**
 * Stores the loaded value.
 */
class DataAssignTask implements Runnable {
  private final ResourceHandle owner;
  private final Resource value;

  DataAssignTask(ResourceHandle handle, Resource value) {
    this.owner = handle;
    this.value = value;
  }

  public void run() {
    ResourceHandle.updateState(owner, value);
  }
}
