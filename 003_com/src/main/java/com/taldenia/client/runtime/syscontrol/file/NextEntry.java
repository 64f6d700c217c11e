/*
 * Script control that advances the shared DirectoryEnumerator and returns the next entry name.
 * When no listing is open or the listing is used up, it returns a marker string instead.
 */
package com.taldenia.client.runtime.syscontrol.file;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class NextEntry
  extends BaseSysControl
{
  public NextEntry()
  {
    super(22, noParamTypes);
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    if (!DirectoryEnumerator.isOpen()) {
      return new StringResult("#E_NODIRECTORYITERATOR");
    }
    // isOpen is checked before hasMore so that the two markers stay distinct, since hasMore alone
    // is false in both cases.
    if (!DirectoryEnumerator.hasMore()) {
      return new StringResult("#E_ENDOFDIRECTORYLIST");
    }
    String str = DirectoryEnumerator.next();
    return new StringResult(str);
  }
}
