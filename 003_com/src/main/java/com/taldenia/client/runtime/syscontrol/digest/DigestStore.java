/*
 * Keeps digest buffers behind integer handles issued by a HandleRegistry and runs every registry
 * access under one lock object. create registers a new DigestBuffer, the update methods append
 * bytes to the buffer a handle resolves to, and digest hashes what has been appended so far.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.util.HandleRegistry;
import com.taldenia.util.InvalidUidException;

public class DigestStore
{
   private final HandleRegistry handles;
   private final Object lock = new Object();

   public DigestStore()
   {
      handles = new HandleRegistry();
   }

   public Integer create()
   {
      synchronized (lock)
      {
         return handles.register(new DigestBuffer());
      }
   }

   public void updateText(Integer handle, String text) throws InvalidUidException
   {
      // Text becomes bytes through ByteArrays.textToBytes, so text and byte updates land in the
      // same buffer.
      updateBytes(handle, ByteArrays.textToBytes(text));
   }

   public void updateBytes(Integer handle, byte[] source) throws InvalidUidException
   {
      synchronized (lock)
      {
         DigestBuffer buffer = find(handle);
         // If resolve yields null instead of throwing, the write is skipped without an error.
         if (buffer != null)
         {
            buffer.write(source);
         }
      }
   }

   public byte[] digest(Integer handle) throws InvalidUidException
   {
      synchronized (lock)
      {
         DigestBuffer buffer = find(handle);
         if (buffer == null)
         {
            // In the same case digest returns null instead of an array.
            return null;
         }
         return buffer.digest();
      }
   }

   public boolean contains(Integer handle)
   {
      synchronized (lock)
      {
         // This only looks the handle up; the buffer stays reachable after the call.
         try
         {
            return handles.resolve(handle) != null;
         }
         catch (InvalidUidException e)
         {
            return false;
         }
      }
   }

   private DigestBuffer find(Integer handle) throws InvalidUidException
   {
      // The cast holds because create is the only place that registers objects in handles, and it
      // registers only DigestBuffer instances.
      return (DigestBuffer) handles.resolve(handle);
   }
}//end DigestStore
