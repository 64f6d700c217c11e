/*
 * Script control whose single string argument is passed to the storage's createDirectory.
 * Completion yields 0, and an IOException becomes a result through BaseSysControl.toResultCode.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.io.IOException;

public class DeleteFile
  extends BaseSysControl
{
  private final Storage provider;
  
  public DeleteFile(Storage storage)
  {
    super(21, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // No boolean result is checked here, unlike the controls that return -204, so only an
      // exception signals failure.
      provider.createDirectory(str);
      return new IntResult(0);
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
  }
}
