package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ScaleAnchor;
import com.taldenia.client.runtime.core.SeekableReader;

/**
* Sets the scale anchor of a scalable object from the mode code in the second argument.
* Unknown codes are rejected.
*/
public class ModeCommand extends ScalableCommand {

  protected int execute(SeekableReader scalable, Object[] args) {
    int mode = argInt(args);
    return applyMode(scalable, mode);
  }

  /**
   * Returns -5 for a mode code that ScaleAnchor does not recognise; the object is left unchanged
   * in that case.
   */
  int applyMode(SeekableReader scalable, int mode) {
    ScaleAnchor anchor;
    try {
      anchor = ScaleAnchor.fromCode(mode);
    }
    catch (IllegalArgumentException e) {
      return -5;
    }
    scalable.setBuffer(anchor);
    return 0;
  }
}
