/*
 * Decodes a URL-encoded string argument, so "a+b%21" becomes "a b!".
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.Command;

import java.net.URLDecoder;

public class UrlDecodeCommand extends BaseCommand {
  public UrlDecodeCommand() {
    super(22, Command.STRING_PARAMS);
  }

  public Value execute(ObjectStore store, Object[] args) {
    String input = (String)args[0];

    try {
      // The one-argument decode uses the platform default charset. A bad escape such as "%zz"
      // throws, and any exception returns "#E_UNKNOWN".
      String result = URLDecoder.decode(input);
      return new StringValue(result);
    } catch (Exception exception) {
      return new StringValue("#E_UNKNOWN");
    }
  }
}
