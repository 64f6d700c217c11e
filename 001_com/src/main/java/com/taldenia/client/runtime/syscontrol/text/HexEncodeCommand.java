/*
 * Converts one integer argument to lowercase hexadecimal text.
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.Command;

public class HexEncodeCommand extends BaseCommand {
  public HexEncodeCommand() {
    super(22, Command.INT_PARAMS);
  }

  public Value execute(ObjectStore store, Object[] args) {
    Integer input = (Integer)args[0];
    String output = null;

    try {
      // toHexString treats the value as unsigned, so 255 gives "ff" and -1 gives "ffffffff". A
      // null argument fails here, inside the try, and returns "#E_UNKNOWN".
      output = Integer.toHexString(input.intValue());
    } catch (Exception exception) {
      return new StringValue("#E_UNKNOWN");
    }

    return new StringValue(output);
  }
}
