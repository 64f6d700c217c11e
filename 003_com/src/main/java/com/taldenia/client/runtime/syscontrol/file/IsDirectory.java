/*
 * Answers with 0 or -200 for the single path argument, so callers test for zero rather than for a
 * boolean. An IOException instead yields the mapping from toResultCode.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.io.IOException;

/**
 * Despite its name this control reports whether the path exists, using exists.
 */
public class IsDirectory
  extends BaseSysControl
{
  private final Storage provider;
  
  public IsDirectory(Storage storage)
  {
    super(21, SysControl.stringParamTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // Only a false from exists leads to -200; a path whose check throws never gets that code.
      if (!provider.exists(str)) {
        return new IntResult(-200);
      }
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
    return new IntResult(0);
  }
}
