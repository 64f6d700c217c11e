/*
 * Ends the shared directory listing held by DirectoryEnumerator and turns its boolean outcome into
 * an integer code for the script.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class CloseDirectory
  extends BaseSysControl
{
  public CloseDirectory()
  {
    super(21, noParamTypes);
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    // close reports false when no listing is open, so two calls in a row give 0 the first time and
    // -206 the second.
    if (!DirectoryEnumerator.close()) {
      return new IntResult(-206);
    }
    return new IntResult(0);
  }
}
