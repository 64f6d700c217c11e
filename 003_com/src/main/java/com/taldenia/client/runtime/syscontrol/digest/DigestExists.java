/*
 * Script function that checks whether an integer handle names a digest buffer in the shared
 * DigestStore. It returns 0 when it does and -250 otherwise, the same code the update functions
 * return for an invalid handle.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class DigestExists extends BaseSysControl
{
   private final DigestStore store;

   public DigestExists(DigestStore store)
   {
      super(21, SysControl.intParamTypes);
      this.store = store;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      if (!store.contains(key))
      {
         return new IntResult(-250);
      }
      return new IntResult(0);
   }
}//end DigestExists
