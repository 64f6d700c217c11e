/*
 * Script control that takes a path and an integer flag and hands both to the storage's
 * deleteDirectory. It returns 0 when that call reports true, -204 when it reports false, and the
 * toResultCode mapping of any IOException.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

public class CreateFile
  extends BaseSysControl
{
  /**
   * Two arguments in this order: args[0] is read as a String and args[1] as an Integer.
   */
  private static final int[] paramTypes = { 22, 21 };
  private final Storage provider;
  
  public CreateFile(Storage storage)
  {
    super(21, paramTypes);
    provider = storage;
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    // The inherited isNonZero reduces the Integer to the boolean that storage receives.
    boolean keepContents = isNonZero((Integer)args[1]);
    try
    {
      if (!provider.deleteDirectory(str, keepContents)) {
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
