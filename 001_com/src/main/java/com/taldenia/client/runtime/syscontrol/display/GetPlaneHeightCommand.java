package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.objects.MediaObject;

public class GetPlaneHeightCommand extends OverlaySizeQueryCommand {
  /**
   * Returns the height of the object's current bounds, and OverlaySizeQueryCommand makes it the
   * command result.
   */
  protected int measure(MediaObject o) {
    return o.getBounds().height;
  }
}
