/*
 * Posted by ResourceHandle.isLoaded, it stores the size of the handle's observer set in an
 * AtomicInteger, so isLoaded returns a count, not a flag.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

/** 
 * Report the count of observers.
 */
class ReportCountTask implements Runnable {

  private final AtomicInteger holder;
  private final ResourceHandle owner;

  ReportCountTask(ResourceHandle handle, AtomicInteger holder) {
    this.owner = handle;
    this.holder = holder;
  }

  public void run() {
    holder.set(ResourceHandle.getObservers(owner).size());
  }
}
