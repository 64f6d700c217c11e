/*
 * Script function that returns a handle's SHA-1 digest as text built from Digests.toHex. It shares
 * the argument layout, the store lookup and the #E_INVALID_SHA_ID error string of DigestBinary,
 * and differs only in how the digest bytes are rendered.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.util.Digests;
import com.taldenia.util.InvalidUidException;

public class DigestHex extends BaseSysControl
{
   private final DigestStore store;

   public DigestHex(DigestStore store)
   {
      super(22, SysControl.intParamTypes);
      this.store = store;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      return digestHex(key);
   }

   private ScriptResult digestHex(Integer key)
   {
      try
      {
         // Digests.toHex turns the stored digest into hex digits, unlike DigestBinary, which
         // returns it directly.
         String hex = ByteArrays.toText(Digests.toHex(store.digest(key)));
         return new StringResult(hex);
      }
      catch (InvalidUidException e)
      {
         // An invalid handle is reported in the string result itself, since this function returns
         // a string rather than an integer code.
         return new StringResult("#E_INVALID_SHA_ID");
      }
   }
}//end DigestHex
