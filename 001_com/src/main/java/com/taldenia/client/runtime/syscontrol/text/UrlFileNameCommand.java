/*
 * Parses a URL argument and returns the last segment of its path, or "#E_INVALID_URL" when the URL
 * cannot be parsed.
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.Command;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlFileNameCommand extends BaseCommand {
  public UrlFileNameCommand() {
    super(22, Command.STRING_PARAMS);
  }

  public Value execute(ObjectStore store, Object[] args) {
    String url = (String)args[0];

    try {
      String fileName = new URL(url).getPath();
      int slashIndex = fileName.lastIndexOf(47);
      if (fileName.length() > 0 && slashIndex > -1) {
        fileName = fileName.substring(slashIndex + 1, fileName.length());
      }

      return new StringValue(fileName);
    } catch (MalformedURLException exception) {
      return new StringValue("#E_INVALID_URL");
    }
  }
}
