package com.taldenia.client.runtime.resource;

import sync.ResultHolder;

/**
 * Report the resource state.
 */
class ReadStateTask implements Runnable {

  private final ResultHolder holder;
  private final ResourceHandle owner;

  ReadStateTask(ResourceHandle handle, ResultHolder holder) {
    this.owner = handle;
    this.holder = holder;
  }

  /**
   * Runs on the handle's queue, so the read is ordered after earlier posted changes.
   */
  public void run() {
    holder.set(ResourceHandle.getState(owner));
  }
}
