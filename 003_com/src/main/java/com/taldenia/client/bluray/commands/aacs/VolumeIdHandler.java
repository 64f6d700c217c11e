/*
 * Answers a no-argument command with the media volume id, read as an int from offset 0 of the byte
 * array that MediaAttribute returns.
 */
package com.taldenia.client.bluray.commands.aacs;

import com.aacsla.bluray.online.MediaAttribute;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.ByteUtils;

public class VolumeIdHandler extends BaseSysControl {
  public VolumeIdHandler() {
    super(21, new int[0]);
  }


  public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
    // Only the int at offset 0 reaches the script, and any further bytes of the returned array are
    // dropped.
    int result=ByteUtils.readInt(new MediaAttribute().getVolumeID(),0);
    return new IntResult(result);
  }
}
