package com.taldenia.client.runtime.core;

/**
 * Holds a controller, but run currently does nothing.
 */
class ActionRunnable implements Runnable {

  private final ScreenController action;

  ActionRunnable(ScreenController action) {
    this.action = action;
  }

  public void run() {
  }
}
