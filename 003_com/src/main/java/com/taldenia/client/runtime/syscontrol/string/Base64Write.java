/*
 * Script control that decodes Base64 text and writes the resulting bytes to a storage path, the
 * reverse direction of Base64Encode. invoke only unpacks the two string arguments and delegates to
 * writeDecoded, which returns 0 or the toResultCode mapping of an IOException.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.Base64;

import java.io.IOException;

public class Base64Write
  extends BaseSysControl
{
  /**
   * args[0] is the Base64 data and args[1] the destination path.
   */
  private static final int[] paramTypes = { 22, 22 };
  private final Storage provider;
  
  public Base64Write(Storage storage)
  {
    super(21, paramTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String data = (String)args[0];
    String path = (String)args[1];
    return writeDecoded(data, path);
  }
  
  private ScriptResult writeDecoded(String data, String path)
  {
    try
    {
      // The text is first turned into bytes by ByteArrays.fromText and only then decoded;
      // exceptions other than IOException from either step are not caught here and leave this
      // method.
      byte[] bytes = Base64.decode(ByteArrays.fromText(data));
      // The same false flag is passed to writeBytes on every call.
      provider.writeBytes(path, bytes, false);
      return new IntResult(0);
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
  }
}
