/*
 * Decodes Base64 text and writes the resulting bytes to a file through the ResourceStore. The
 * encoded data comes first and the file name second.
 */
package com.taldenia.client.runtime.syscontrol.text;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.Base64Codec;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.common.ByteUtil;

import java.io.IOException;

public class SaveFileCommand extends BaseCommand {
  private static final int[] paramTypes = new int[] {22, 22};
  private final ResourceStore host;

  public SaveFileCommand(ResourceStore host) {
    super(21, paramTypes);
    this.host = host;
  }

  public Value execute(ObjectStore store, Object[] args) {
    String base64 = (String)args[0];
    String fileName = (String)args[1];
    return this.saveFile(base64, fileName);
  }

  /**
   * Success returns 0, and an IOException goes through errorResult. Only IOException is caught
   * here, so other exceptions from decoding reach the caller. The false flag passed to write is
   * the same on every call.
   */
  private Value saveFile(String base64, String fileName) {
    try {
      byte[] data = ByteUtil.toBytes(Base64Codec.decode(base64));
      this.host.write(fileName, data, false);
      return new IntValue(0);
    } catch (IOException exception) {
      return errorResult(exception);
    }
  }
}
