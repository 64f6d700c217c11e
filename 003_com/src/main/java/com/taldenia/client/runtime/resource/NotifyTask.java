/*
 * Runnable that counts the handle's observers whose isRetained is true and leaves the count in a
 * shared AtomicInteger for the caller.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the users of the handle whose objects are still kept.
 */
class NotifyTask implements Runnable {
  private final ResourceHandle owner;
  private final AtomicInteger holder;

  NotifyTask(ResourceHandle handle, AtomicInteger holder) {
    this.owner = handle;
    this.holder = holder;
  }

  public void run() {
    int count = 0;
    for (java.util.Iterator it = ResourceHandle.getObservers(owner).iterator(); it.hasNext(); ) {
      if (((ResourceEventListener) it.next()).isRetained()) {
        count++;
      }
    }
    // The holder is written once, after the loop, so it never shows a partial count; with no
    // observers it is 0.
    holder.set(count);
  }
}
