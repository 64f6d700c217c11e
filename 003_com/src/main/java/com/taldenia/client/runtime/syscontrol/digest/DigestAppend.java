/*
 * Script function that appends a text argument to the digest buffer behind an integer handle.
 * invoke casts the two arguments in the order given by ARG_TYPES, and update hands the text to the
 * shared DigestStore. The call returns 0 on success, or -250 when the store rejects the handle
 * with InvalidUidException.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.InvalidUidException;

public class DigestAppend extends BaseSysControl
{
   private static final int[] ARG_TYPES = new int[] { 21, 22 };

   private final DigestStore store;

   public DigestAppend(DigestStore store)
   {
      super(21, ARG_TYPES);
      this.store = store;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      String source = (String) args[1];
      return update(key, source);
   }

   private ScriptResult update(Integer key, String source)
   {
      try
      {
         store.updateText(key, source);
         return new IntResult(0);
      }
      catch (InvalidUidException e)
      {
         return new IntResult(-250);
      }
   }
}//end DigestAppend
