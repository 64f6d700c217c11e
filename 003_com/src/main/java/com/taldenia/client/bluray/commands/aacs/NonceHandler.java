/*
 * Takes one integer argument, builds an EnablePermission from it and returns that permission's
 * nonce, read as an int from offset 0 of its byte array.
 */
package com.taldenia.client.bluray.commands.aacs;

import com.aacsla.bluray.online.EnablePermission;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.ByteUtils;

public class NonceHandler extends BaseSysControl {
  public NonceHandler() {
    super(21, new int[]{21});
  }

  public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
    // The cast relies on args[0] being an Integer, matching the one parameter type code declared
    // in the constructor.
    Integer pmsn = (Integer) args[0];
    int nonce = ByteUtils.readInt(new EnablePermission(pmsn).getNonce(), 0);
    return new IntResult(nonce);
  }
}
