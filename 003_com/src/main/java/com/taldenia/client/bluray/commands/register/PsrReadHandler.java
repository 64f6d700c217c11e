/*
 * Reads one player status register through the BD-J RegisterAccess singleton and returns its int
 * value.
 */
package com.taldenia.client.bluray.commands.register;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.bluray.system.RegisterAccess;

/**
 * Reads a value from one of the BD-J PSR registers
 */
public class PsrReadHandler extends BaseSysControl {
  public PsrReadHandler() {
    super(21, new int[]{21});
  }

  public ScriptResult invoke(final ObjectRegistry registry, final Object[] args) {
    // Takes the same single Integer argument as the GPR read; RegisterCommandSet maps no code to a
    // PSR write.
    final int modelId=(Integer)args[0];
    return new IntResult(RegisterAccess.getInstance().getPSR(modelId));
  }
}
