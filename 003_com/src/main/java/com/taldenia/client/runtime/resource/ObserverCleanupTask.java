package com.taldenia.client.runtime.resource;

/**
 * Drops the users whose objects are no longer kept.
 */
class ObserverCleanupTask implements Runnable {
  private final ResourceHandle owner;

  ObserverCleanupTask(ResourceHandle handle) {
    this.owner = handle;
  }

  public void run() {
    for (java.util.Iterator it = ResourceHandle.getObservers(owner).iterator(); it.hasNext(); ) {
      ResourceObserver observer = (ResourceObserver) it.next();
      if (!((ResourceEventListener) observer).isRetained()) {
        it.remove();
        owner.handles.remove(observer);
        owner.handleList.remove(observer);
      }
    }
  }
}
