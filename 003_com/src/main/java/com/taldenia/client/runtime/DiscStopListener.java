package com.taldenia.client.runtime;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.MediaTimeline;

/**
 * Listener for title changes that notifies the focused timeline
 * when a title stops.
 */
public class DiscStopListener implements TitleListener {

  private final ObjectRegistry context;

  public DiscStopListener(ObjectRegistry context) {
    this.context = context;
  }

  public void titleStarted(int id) {
  }

  /**
   * Does nothing when no timeline has focus.
   */
  public void titleStopped(int id) {
    MediaTimeline timeline = context.getFocus();
    if (timeline == null) {
      return;
    }
    timeline.rebuildPlayer();
  }
}
