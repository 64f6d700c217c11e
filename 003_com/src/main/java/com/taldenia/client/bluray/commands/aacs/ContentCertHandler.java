/*
 * Answers a no-argument command with the content certificate id, read as an int from offset 0 of
 * the byte array that ContentAttribute returns.
 */
package com.taldenia.client.bluray.commands.aacs;

import com.aacsla.bluray.online.ContentAttribute;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.ByteUtils;

public class ContentCertHandler extends BaseSysControl {
  public ContentCertHandler() {
    super(21, new int[0]);
  }


  public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
    // A new ContentAttribute is made on each call, so no value is kept between invocations.
    int result=ByteUtils.readInt(new ContentAttribute().getContentCertID(),0);
    return new IntResult(result);
  }
}
