package com.taldenia.client.bluray;

import java.util.Timer;

import com.taldenia.client.platform.ui.TimerSource;

/**
 * Simple payload that holds the timer for the title.
 */
class TimerHolder implements TimerSource {

  /**
   * The timer.
   */
  private Timer timer;

  /**
   * Constructor.
   * @param builder object that created this holder.
   */
  TimerHolder(BlurayApplicationBuilder builder) {
    // The timer is created with the holder and lives until cancel is called.
    timer = new Timer();
  }

  /**
   * Get the timer for this title.
   * @return The timer.
   */
  public Timer getTimer() {
    return timer;
  }

  /**
   * Cancels the timer.
   */
  public void cancel() {
    // After cancel the timer is null, so getTimer returns null and a second cancel throws
    // NullPointerException.
    timer.cancel();
    timer = null;
  }
}
