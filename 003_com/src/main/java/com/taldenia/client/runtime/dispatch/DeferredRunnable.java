/*
 * A Runnable that keeps the ScreenManager it was built with; its run body is empty.
 */
package com.taldenia.client.runtime.dispatch;

class DeferredRunnable implements Runnable {

  private final ScreenManager action;

  DeferredRunnable(ScreenManager action) {
    this.action = action;
  }

  public void run() {
  }
}
