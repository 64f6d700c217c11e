package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

/**
 * Remove an observer from all lists of the handle.
 * Sets the result to true when the last observer is gone,
 * so the resource can be evicted.
 */
class RemoveHandleTask implements Runnable {

  private final ResourceObserver listener;
  private final AtomicBoolean result;
  private final ResourceHandle owner;

  RemoveHandleTask(ResourceHandle handle, ResourceObserver listener, AtomicBoolean result) {
    this.owner = handle;
    this.listener = listener;
    this.result = result;
  }

  /**
   * Eviction is signalled only when this call removed the observer and left none, so a second
   * release of the same observer does not evict again.
   */
  public void run() {
    owner.handles.remove(listener);
    owner.handleList.remove(listener);
    if (ResourceHandle.getObservers(owner).remove(listener) &&
      ResourceHandle.getObservers(owner).size() == 0) {
      result.set(true);
    }
  }
}
