/*
 * Registers the "DEBUG" system control, whose only command toggles the DebugConsole passed in.
 */
package com.taldenia.client.runtime.syscontrol.debug;

import com.taldenia.client.bluray.debug.DebugConsole;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemControl;

public class DebugControl extends SystemControl {
  private final DebugConsole device;
  private DebugToggleCommand debugCommand;

  public DebugControl(DebugConsole device) {
    super("DEBUG");
    this.device = device;
  }

  /**
   * Id 162 builds the toggle command once per control and reuses it on later lookups. Other ids
   * return null.
   */
  public Command lookup(int id) {
    switch (id) {
      case 162:
        if (this.debugCommand == null) {
          this.debugCommand = new DebugToggleCommand(this.device);
        }

        return this.debugCommand;
      default:
        return null;
    }
  }
}
