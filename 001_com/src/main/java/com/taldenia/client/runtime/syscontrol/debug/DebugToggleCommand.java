/*
 * Switches the debug console on or off from one integer argument, then refreshes it.
 */
package com.taldenia.client.runtime.syscontrol.debug;

import com.taldenia.client.bluray.debug.DebugConsole;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;

public class DebugToggleCommand extends BaseCommand {
  private final DebugConsole device;

  public DebugToggleCommand(DebugConsole device) {
    super(21, new int[] {21});
    this.device = device;
  }

  public Value execute(ObjectStore store, Object[] args) {
    int enableDebugger = ((Integer)args[0]).intValue();
    // Only 0 disables; any other value, including a negative one, enables. Refresh runs in both
    // cases before the constant 0 is returned.
    if (enableDebugger == 0) {
      this.device.disable();
    } else {
      this.device.enable();
    }

    this.device.refresh();
    return new IntValue(0);
  }
}
