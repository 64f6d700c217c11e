/*
 * Reports the reader's current position as the result, without moving the reader or reading any
 * argument.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.SeekableReader;

public class GetValueCommand extends ScalableCommand {
  public GetValueCommand() {
    super(new int[] {21});
  }

  protected int execute(SeekableReader reader, Object[] args) {
    return reader.getPosition();
  }
}
