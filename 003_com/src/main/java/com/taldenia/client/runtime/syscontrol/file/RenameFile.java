/*
 * Script control that takes a source path and a target path and passes them, in that order, to the
 * storage's copyFile. It returns 0, or -100 when copyFile reports false, or the toResultCode
 * mapping of an IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

public class RenameFile
  extends BaseSysControl
{
  /**
   * args[0] is the source and args[1] the target, and both are read as String.
   */
  private static final int[] paramTypes = { 22, 22 };
  private final Storage provider;
  
  public RenameFile(Storage storage)
  {
    super(21, paramTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String source = (String)args[0];
    String target = (String)args[1];
    try
    {
      // A false here yields -100, not the -204 that the single-path controls use.
      if (!provider.copyFile(source, target)) {
        return new IntResult(-100);
      }
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
    return new IntResult(0);
  }
}
