/*
 * Script control that returns the storage's getLength for the given path as an integer result, or
 * the toResultCode mapping of an IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

public class FileSize
  extends BaseSysControl
{
  /**
   * One parameter, read as a String from args[0].
   */
  private static final int[] paramTypes = { 22 };
  private final Storage provider;
  
  public FileSize(Storage storage)
  {
    super(21, paramTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // The int cast narrows the storage length, so a value beyond Integer.MAX_VALUE does not come
      // through unchanged.
      return new IntResult((int)provider.getLength(str));
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
  }
}
