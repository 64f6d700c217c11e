/*
 * Posted by ResourceHandle.queryLoadState, it copies the integer load state into an AtomicInteger;
 * values 1, 2 and 3 decide isActive and isDone.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

class ReadTypeTask implements Runnable {

  private final AtomicInteger holder;
  private final ResourceHandle owner;

  ReadTypeTask(ResourceHandle handle, AtomicInteger holder) {
    this.owner = handle;
    this.holder = holder;
  }

  /**
   * Reads the load state on the handle's queue.
   */
  public void run() {
    holder.set(ResourceHandle.getLoadState(owner));
  }
}
