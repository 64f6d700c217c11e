/*
 * Runnable that copies the handle's current pin count into a shared AtomicInteger, so a caller can
 * read it after the run.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

/**
 * Reports the pin count.
 */
class ReplyTask implements Runnable {
  private final ResourceHandle owner;
  private final AtomicInteger holder;

  ReplyTask(ResourceHandle handle, AtomicInteger holder) {
    this.owner = handle;
    this.holder = holder;
  }

  public void run() {
    holder.set(ResourceHandle.getRefCount(owner));
  }
}
