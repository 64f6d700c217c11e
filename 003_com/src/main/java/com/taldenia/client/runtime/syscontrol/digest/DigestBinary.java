/*
 * Script function that returns the SHA-1 digest of a handle's buffered data as a string.
 * digestBytes asks the shared DigestStore for the digest and renders the bytes with
 * ByteArrays.toBinaryString. An InvalidUidException from the store becomes the error string
 * #E_INVALID_SHA_ID rather than a numeric code.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.util.InvalidUidException;

public class DigestBinary extends BaseSysControl
{
   private final DigestStore store;

   public DigestBinary(DigestStore store)
   {
      super(22, SysControl.intParamTypes);
      this.store = store;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      return digestBytes(key);
   }

   private ScriptResult digestBytes(Integer key)
   {
      try
      {
         // Taking the digest does not clear the buffer, so later appends extend the same data.
         byte[] digest = store.digest(key);
         return new StringResult(ByteArrays.toBinaryString(digest));
      }
      catch (InvalidUidException e)
      {
         return new StringResult("#E_INVALID_SHA_ID");
      }
   }
}//end DigestBinary
