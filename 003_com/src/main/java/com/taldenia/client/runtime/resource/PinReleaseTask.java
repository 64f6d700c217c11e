/*
 * Runnable whose outcome reaches the caller only through the AtomicBoolean it was built with.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes one pin off; reports whether none is left.
 */
class PinReleaseTask implements Runnable {
  private final ResourceHandle owner;
  private final AtomicBoolean latch;

  PinReleaseTask(ResourceHandle handle, AtomicBoolean latch) {
    this.owner = handle;
    this.latch = latch;
  }

  public void run() {
    int count = ResourceHandle.getRefCount(owner);
    // A count already at zero is not decremented, so the flag then reads true again.
    if (count > 0) {
      count = ResourceHandle.setRefCount(owner, count - 1);
    }
    latch.set(count == 0);
  }
}
