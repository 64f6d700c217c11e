/*
 * Runnable that overwrites the handle's pin count with a fixed value, whatever the previous count
 * was.
 */
package com.taldenia.client.runtime.resource;

/**
 * Sets the pin count.
 */
class PinSetTask implements Runnable {
  private final ResourceHandle owner;
  private final int count;

  PinSetTask(ResourceHandle handle, int count) {
    this.owner = handle;
    this.count = count;
  }

  public void run() {
    ResourceHandle.setRefCount(owner, count);
  }
}
