/*
 * Script function that takes no arguments, registers a fresh empty digest buffer in the shared
 * DigestStore, and returns the new integer handle that the other digest functions take as their
 * first argument.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class DigestCreate extends BaseSysControl
{
   private final DigestStore store;

   public DigestCreate(DigestStore store)
   {
      super(21, BaseSysControl.noParamTypes);
      this.store = store;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = store.create();
      return new IntResult(key);
   }
}//end DigestCreate
