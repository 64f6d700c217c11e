/*
 * Runnable that appends the handle's observers to a caller's list, without clearing or
 * deduplicating that list.
 */
package com.taldenia.client.runtime.resource;

/**
 * Copies the users of the handle.
 */
class CollectTask implements Runnable {
  private final ResourceHandle owner;
  private final java.util.List result;

  CollectTask(ResourceHandle handle, java.util.List result) {
    this.owner = handle;
    this.result = result;
  }

  public void run() {
    result.addAll(ResourceHandle.getObservers(owner));
  }
}
