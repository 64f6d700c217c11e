/*
 * Copies the handle's handleList into a caller's list; collectHandles posts it and then wraps that
 * list read-only.
 */
package com.taldenia.client.runtime.resource;

import java.util.List;

/**
 * Add all handles to a list.
 */
class AddAllTask implements Runnable {

  private final List result;
  private final ResourceHandle owner;

  AddAllTask(ResourceHandle handle, List result) {
    this.owner = handle;
    this.result = result;
  }

  public void run() {
    result.addAll(owner.handleList);
  }
}
