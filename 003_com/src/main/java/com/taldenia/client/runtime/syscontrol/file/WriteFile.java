/*
 * Script control that writes a text value to a storage path through writeText, returning 0 on
 * completion and the toResultCode mapping of any IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

public class WriteFile
  extends BaseSysControl
{
  /**
   * Four arguments: the path and the text as String, then two Integers.
   */
  private static final int[] paramTypes = { 22, 22, 21, 21 };
  private final Storage provider;
  
  public WriteFile(Storage storage)
  {
    super(21, paramTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String path = (String)args[0];
    String text = (String)args[1];
    Integer intParam = (Integer)args[2];
    Integer flagParam = (Integer)args[3];
    try
    {
      // The third argument reaches writeText as an Integer, while the fourth is reduced to a
      // boolean by isNonZero.
      provider.writeText(path, text, intParam, isNonZero(flagParam));
      return new IntResult(0);
    }
    catch (IOException e)
    {
      return BaseSysControl.toResultCode(e);
    }
  }
}
