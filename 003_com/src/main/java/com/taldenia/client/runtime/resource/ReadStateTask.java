/*
 * Posted by ResourceHandle.queryState, it stores the handle's current Resource value in a shared
 * AtomicReference for the caller to read back.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference;

/**
 * Report the resource state.
 */
class ReadStateTask implements Runnable {

  private final AtomicReference holder;
  private final ResourceHandle owner;

  ReadStateTask(ResourceHandle handle, AtomicReference holder) {
    this.owner = handle;
    this.holder = holder;
  }

  public void run() {
    holder.set(ResourceHandle.getState(owner));
  }
}
