/*
 * Registers the "EVENT" system control. Id 120 maps to a timestamp counter and id 121 to event
 * dispatch through the shared EventHost.
 */
package com.taldenia.client.runtime.syscontrol.event;

import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.EventHost;
import com.taldenia.client.runtime.syscontrol.SystemControl;

public class EventControl extends SystemControl {
  private final EventHost host;
  private GetTimestampCommand timestampCommand;
  private DispatchEventCommand dispatchCommand;

  public EventControl(EventHost host) {
    super("EVENT");
    this.host = host;
  }

  /**
   * Each command is created on its first lookup and cached in its field, so repeated lookups
   * return one instance per control. Unknown ids return null.
   */
  public Command lookup(int id) {
    switch (id) {
      case 120:
        if (this.timestampCommand == null) {
          this.timestampCommand = new GetTimestampCommand();
        }

        return this.timestampCommand;
      case 121:
        if (this.dispatchCommand == null) {
          this.dispatchCommand = new DispatchEventCommand(this.host);
        }

        return this.dispatchCommand;
      default:
        return null;
    }
  }
}
