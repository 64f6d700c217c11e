package com.taldenia.client.runtime.resource;

import sync.IntHolder;

/** 
 * Report the count of observers.
 */
class ReportCountTask implements Runnable {

  private final IntHolder holder;
  private final ResourceHandle owner;

  ReportCountTask(ResourceHandle handle, IntHolder holder) {
    this.owner = handle;
    this.holder = holder;
  }

  /**
   * Counts observers only, not entries in the handle lists.
   */
  public void run() {
    holder.set(ResourceHandle.getObservers(owner).size());
  }
}
