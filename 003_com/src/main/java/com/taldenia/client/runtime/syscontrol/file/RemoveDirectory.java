/*
 * Script control that passes its path to the storage's clearDirectory. It returns 0 when that call
 * reports true, -204 when it reports false, and the toResultCode mapping of any IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.io.IOException;

public class RemoveDirectory
  extends BaseSysControl
{
  private final Storage provider;
  
  public RemoveDirectory(Storage storage)
  {
    super(21, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // CreateFile and FileExists return the same -204 for a false storage result, so the code
      // alone does not show which operation refused.
      if (!provider.clearDirectory(str)) {
        return new IntResult(-204);
      }
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
    return new IntResult(0);
  }
}
