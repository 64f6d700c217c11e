package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reports whether nothing pins the handle: no pin count and no users.
 */
class ZeroPinCheckTask implements Runnable {
  private final ResourceHandle owner;
  private final AtomicBoolean latch;

  ZeroPinCheckTask(ResourceHandle handle, AtomicBoolean latch) {
    this.owner = handle;
    this.latch = latch;
  }

  public void run() {
    // Both conditions must hold: a zero count with any observer still registered reports false.
    latch.set(ResourceHandle.getRefCount(owner) == 0 && ResourceHandle.getObservers(owner).isEmpty());
  }
}
