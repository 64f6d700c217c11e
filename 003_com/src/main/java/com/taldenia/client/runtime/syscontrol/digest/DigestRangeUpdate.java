/*
 * Script function that feeds a slice of a stored source into a handle's digest buffer. updateRange
 * reads length bytes starting at offset from Storage, then appends them through the shared
 * DigestStore, so calls over consecutive ranges build one digest step by step. It returns 0 on
 * success, -250 for an invalid handle, or the toResultCode mapping of an I/O failure.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.InvalidUidException;

import java.io.IOException;

public class DigestRangeUpdate extends BaseSysControl
{
   private static final int[] ARG_TYPES = new int[] { 21, 22, 21, 21 };
   private final DigestStore store;
   private final Storage reader;

   public DigestRangeUpdate(DigestStore store, Storage reader)
   {
      super(21, ARG_TYPES);
      this.store = store;
      this.reader = reader;
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      Integer key = (Integer) args[0];
      String source = (String) args[1];
      Integer offset = (Integer) args[2];
      Integer length = (Integer) args[3];
      return updateRange(key, source, offset.intValue(), length.intValue());
   }

   private ScriptResult updateRange(Integer key, String source, int offset, int length)
   {
      try
      {
         // The read happens before the handle is checked, so an I/O failure is reported even when
         // the handle is also invalid.
         byte[] buffer = reader.readBytes(source, offset, length);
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
}//end DigestRangeUpdate
