package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.graphics.Plane;

public class GetPlaneHeightCommand extends OverlaySizeQueryCommand {
  /**
   * Returns the height of the plane's current bounds, and OverlaySizeQueryCommand makes it the
   * command result.
   */
  protected int measure(Plane plane) {
    return plane.getBounds().height;
  }
}
