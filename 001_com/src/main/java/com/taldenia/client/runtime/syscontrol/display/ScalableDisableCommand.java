package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.SeekableReader;

/**
* Sets the length of a scalable object to the value of the second argument.
*/
public class ScalableDisableCommand extends ScalableCommand {

  protected int execute(SeekableReader scalable, Object[] args) {
    int limit = argInt(args);
    scalable.setLength(limit);
    return 0;
  }
}
