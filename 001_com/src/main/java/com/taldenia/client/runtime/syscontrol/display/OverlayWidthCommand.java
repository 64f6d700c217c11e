/*
 * Returns the bounds width of the media object that OverlaySizeQueryCommand has already looked up
 * and type-checked.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.objects.MediaObject;

public class OverlayWidthCommand extends OverlaySizeQueryCommand {

  protected int measure(MediaObject o) {
    return o.getBounds().width;
  }

}
