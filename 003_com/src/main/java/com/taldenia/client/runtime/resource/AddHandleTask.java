package com.taldenia.client.runtime.resource;

/**
 * Add an observer to both handle lists, and to the observers
 * if it is a resource event listener.
 */
class AddHandleTask implements Runnable {

  private final ResourceObserver listener;
  private final ResourceHandle owner;

  AddHandleTask(ResourceHandle handle, ResourceObserver listener) {
    this.owner = handle;
    this.listener = listener;
  }

  /**
   * Only resource event listeners count as observers, so other observers never keep a resource
   * from eviction.
   */
  public void run() {
    owner.handleList.add(listener);
    owner.handles.add(listener);
    if (listener instanceof ResourceEventListener) {
      ResourceHandle.getObservers(owner).add(listener);
    }
  }
}
