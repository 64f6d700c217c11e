/*
 * Runnable that clears both holder collections of the handle, handles and handleList, together.
 */
package com.taldenia.client.runtime.resource;

/**
 * Forgets every handle holder.
 */
class OwnerCleanupTask implements Runnable {
  private final ResourceHandle owner;

  OwnerCleanupTask(ResourceHandle handle) {
    this.owner = handle;
  }

  public void run() {
    owner.handles.clear();
    owner.handleList.clear();
  }
}
