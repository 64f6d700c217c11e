package com.taldenia.client.bluray;

import java.awt.event.KeyEvent;
import java.util.TimerTask;

/**
 * A TimerTask implementation that passes a KeyEvent on to a RemoteKeyRepeater.
 */
class KeyRepeatTask extends TimerTask {

  /** The AWT KeyEvent to forward. */
  private final KeyEvent event;

  /** The RemoteKeyRepeater to forward keyEvents to. */
  private final RemoteKeyRepeater handler;

  /**
   * Constructor for KeyRepeatTask.
   *
   * @param repeater the RemoteKeyRepeater to forward keyEvents to.
   * @param evt the AWT KeyEvent to forward.
   */
  public KeyRepeatTask(RemoteKeyRepeater repeater, KeyEvent evt) {
    this.handler = repeater;
    this.event = evt;
  }

  /** @see java.lang.Runnable#run() */
  public final void run() {
    // The true flag marks the forwarded event as a repeat.
    handler.dispatchKeyEvent(event, true);
  }

  /**
   * @return the KeyEvent of this task.
   */
  public final KeyEvent getEvent() {
    // Lets the owner find which key this task is repeating, for example to cancel it on release.
    return event;
  }
}
