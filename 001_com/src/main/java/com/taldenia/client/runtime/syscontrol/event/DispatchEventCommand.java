/*
 * Forwards type, id, target and a string payload to the EventHost as an event with code 121. That
 * is the same id EventControl uses to look this command up.
 */
package com.taldenia.client.runtime.syscontrol.event;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.EventHost;

public class DispatchEventCommand extends BaseCommand {
  private static final int[] paramTypes = new int[] {21, 21, 21, 22};
  private final EventHost host;

  public DispatchEventCommand(EventHost host) {
    super(21, paramTypes);
    this.host = host;
  }

  public Value execute(ObjectStore store, Object[] args) {
    Integer type = (Integer)args[0];
    Integer ID = (Integer)args[1];
    Integer target = (Integer)args[2];
    String data = (String)args[3];
    // The result is 0 after every post.
    this.host.postEvent(121, type.intValue(), ID.intValue(), target.intValue(), data);
    return new IntValue(0);
  }
}
