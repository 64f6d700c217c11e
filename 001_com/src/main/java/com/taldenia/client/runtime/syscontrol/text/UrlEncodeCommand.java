/*
 * URL-encodes a string argument, turning "a b/c" into "a+b%2Fc".
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.Command;

import java.net.URLEncoder;

public class UrlEncodeCommand extends BaseCommand {
  public UrlEncodeCommand() {
    super(22, Command.STRING_PARAMS);
  }

  public Value execute(ObjectStore store, Object[] args) {
    // The cast sits inside the try, so a non-string argument also yields "#E_UNKNOWN". The
    // one-argument encode uses the platform default charset.
    try {
      String input = (String)args[0];
      String result = URLEncoder.encode(input);
      return new StringValue(result);
    } catch (Exception exception) {
      return new StringValue("#E_UNKNOWN");
    }
  }
}
