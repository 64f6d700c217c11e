/*
 * Script control that reads the whole content at the given storage path as bytes and returns it
 * converted to text, or the toResultCode mapping of an IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.io.IOException;

public class ReadFile
  extends BaseSysControl
{
  private final Storage provider;
  
  public ReadFile(Storage storage)
  {
    super(22, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // The entire content is loaded into one array before conversion, so memory use grows with
      // the size of the file.
      byte[] bytes = provider.readBytes(str);
      // The 0 is passed to ByteArrays.toText as given, whereas Base64Encode calls the one-argument
      // form.
      return new StringResult(ByteArrays.toText(bytes, 0));
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
  }
}
