package com.taldenia.client.runtime.resource;

/**
 * Remove an observer from the handle list only.
 * Does not cause eviction of the resource handle.
 */
class RemoveListenerTask implements Runnable {

  private final ResourceObserver listener;
  private final ResourceHandle owner;

  RemoveListenerTask(ResourceHandle handle, ResourceObserver listener) {
    this.owner = handle;
    this.listener = listener;
  }

  /**
   * The handles list and observers remain untouched, so this never leads to eviction.
   */
  public void run() {
    owner.handleList.remove(listener);
  }
}
