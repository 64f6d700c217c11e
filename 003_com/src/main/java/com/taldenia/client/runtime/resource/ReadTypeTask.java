package com.taldenia.client.runtime.resource;

import sync.IntHolder;

class ReadTypeTask implements Runnable {

  private final IntHolder holder;
  private final ResourceHandle owner;

  ReadTypeTask(ResourceHandle handle, IntHolder holder) {
    this.owner = handle;
    this.holder = holder;
  }

  /**
   * Reads the type code on the handle's queue.
   */
  public void run() {
    holder.set(ResourceHandle.getTypeCode(owner));
  }
}
