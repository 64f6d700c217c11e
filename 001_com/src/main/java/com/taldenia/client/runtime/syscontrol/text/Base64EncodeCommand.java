/*
 * Reads an entire resource named by a URL through the ResourceStore and returns its bytes as a
 * Base64 string.
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.Base64Codec;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.common.ByteUtil;

import java.io.IOException;

public class Base64EncodeCommand extends BaseCommand {
  private final ResourceStore host;

  public Base64EncodeCommand(ResourceStore host) {
    super(22, Command.STRING_PARAMS);
    this.host = host;
  }

  public Value execute(ObjectStore store, Object[] args) {
    String url = (String)args[0];

    // An IOException goes through errorResult, and anything else thrown while reading or encoding
    // becomes "#E_UNKNOWN". The IOException handler must come first, since Java rejects a catch
    // that an earlier, broader catch already covers.
    try {
      byte[] data = ByteUtil.readFully(this.host.getResource(url));
      return new StringValue(Base64Codec.encode(data));
    } catch (IOException exception) {
      return errorResult(exception);
    } catch (Exception exception) {
      return new StringValue("#E_UNKNOWN");
    }
  }
}
