/*
 * Script function that writes the SHA-1 digest of a handle's buffer to a storage target.
 * updateFile fetches the digest from the shared DigestStore, then passes the bytes, the target
 * string and an append flag to Storage.writeBytes. It returns 0 on success, -250 for an invalid
 * handle, or, for an I/O failure, whatever code BaseSysControl.toResultCode derives from the
 * exception.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.InvalidUidException;

import java.io.IOException;

public class DigestFileUpdate extends BaseSysControl
{
   private static final int[] ARG_TYPES = new int[] { 21, 22, 21 };

   private final DigestStore store;
   private final Storage reader;

   public DigestFileUpdate(DigestStore store, Storage reader)
   {
      super(21, ARG_TYPES);
      this.store = store;
      this.reader = reader;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      String target = (String) args[1];
      Integer append = (Integer) args[2];
      // The third argument is reduced to a boolean by isNonZero before it reaches the writer.
      return updateFile(key, target, BaseSysControl.isNonZero(append));
   }

   private ScriptResult updateFile(Integer key, String target, boolean append)
   {
      try
      {
         byte[] digest = store.digest(key);
         reader.writeBytes(target, digest, append);
         return new IntResult(0);
      }
      catch (InvalidUidException e)
      {
         return new IntResult(-250);
      }
      catch (IOException e)
      {
         return BaseSysControl.toResultCode(e);
      }
   }
}//end DigestFileUpdate
