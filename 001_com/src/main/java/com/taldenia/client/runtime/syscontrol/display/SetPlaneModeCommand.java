/*
 * Sets both the reader's position and its length to one argument, so 7 gives position 7 and length
 * 7.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.SeekableReader;

public class SetPlaneModeCommand extends ScalableCommand {
  protected int execute(SeekableReader reader, Object[] args) {
    int value = ScalableCommand.argInt(args);
    reader.setPosition(value);
    reader.setLength(value);
    return 0;
  }
}
