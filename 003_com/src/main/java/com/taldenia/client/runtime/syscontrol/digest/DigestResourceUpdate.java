/*
 * Script function that reads the whole content of a storage source and appends it to a handle's
 * digest buffer. updateResource calls Storage.readBytes with just the source string, then
 * DigestStore.updateBytes. It returns 0 on success, -250 for an invalid handle, or the
 * toResultCode mapping of an IOException. It is the whole-source counterpart of DigestRangeUpdate.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.InvalidUidException;

import java.io.IOException;

public class DigestResourceUpdate extends BaseSysControl
{
   private static final int[] ARG_TYPES = new int[] { 21, 22 };

   private final DigestStore store;
   private final Storage reader;

   public DigestResourceUpdate(DigestStore store, Storage reader)
   {
      super(21, ARG_TYPES);
      this.store = store;
      this.reader = reader;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      String source = (String) args[1];
      return updateResource(key, source);
   }

   private ScriptResult updateResource(Integer key, String source)
   {
      try
      {
         // Reading comes before the handle check, so a missing source is reported even for an
         // invalid handle.
         byte[] buffer = reader.readBytes(source);
         store.updateBytes(key, buffer);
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
}//end DigestResourceUpdate
