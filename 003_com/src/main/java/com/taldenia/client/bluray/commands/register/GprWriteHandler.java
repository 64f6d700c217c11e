/*
 * Writes a value into a general-purpose register through RegisterAccess and returns 0 once setGPR
 * returns.
 */
package com.taldenia.client.bluray.commands.register;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.bluray.system.RegisterAccess;

/**
 * Writes a value to one of the BD-J GPR registers
 */
public class GprWriteHandler extends BaseSysControl {
  public GprWriteHandler() {
    super(21, new int[]{21, 21});
  }

  public ScriptResult invoke(final ObjectRegistry registry, final Object[] args) {
    // Both arguments are cast to Integer: the first is the register number and the second is the
    // value stored, so the script must pass them in that order.
    final int modelId=(Integer)args[0];
    final int value=(Integer)args[1];
    RegisterAccess.getInstance().setGPR(modelId,value);
    return new IntResult(0);
  }
}
