package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.SeekableReader;

/**
* Sets the position of a scalable object to the value of the second argument.
*/
public class ScalableEnableCommand extends ScalableCommand {

  protected int execute(SeekableReader scalable, Object[] args) {
    int limit = argInt(args);
    scalable.setPosition(limit);
    return 0;
  }
}
