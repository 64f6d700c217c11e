/*
 * Script control that reads the bytes at a storage path, Base64-encodes them and returns the
 * encoded bytes as text. An IOException is mapped by toResultCode; any other exception from
 * reading, encoding or conversion gives the #E_UNKNOWN marker.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.util.Base64;

import java.io.IOException;

public class Base64Encode
  extends BaseSysControl
{
  private final Storage provider;
  
  public Base64Encode(Storage storage)
  {
    super(22, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // Reading, encoding and text conversion happen in one expression, so an exception at any
      // step skips the steps after it.
      return new StringResult(ByteArrays.toText(Base64.encode(provider.readBytes(str))));
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
    catch (Exception e) {}
    return new StringResult("#E_UNKNOWN");
  }
}
