/*
 * Script control that returns, as an integer result, what the storage's isDirectory gives for the
 * single string argument. An IOException is converted by toResultCode.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.io.IOException;

public class FileLength
  extends BaseSysControl
{
  private final Storage provider;
  
  public FileLength(Storage storage)
  {
    super(21, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // The outcome of isDirectory goes straight into IntResult, with no mapping to 0 or to the
      // negative codes that other controls use.
      return new IntResult(provider.isDirectory(str));
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
  }
}
