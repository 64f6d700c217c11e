/*
 * Accumulates bytes in memory and hashes them with SHA-1 on demand. write appends to a
 * ByteArrayOutputStream, and digest hashes a copy of everything written so far.
 */
package com.taldenia.client.runtime.syscontrol.digest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestBuffer
{
   private final ByteArrayOutputStream buffer;

   public DigestBuffer()
   {
      buffer = new ByteArrayOutputStream();
   }

   public void write(byte[] source)
   {
      try
      {
         buffer.write(source);
      }
      catch (IOException ignored)
      {
      }
   }

   public byte[] digest()
   {
      // toByteArray copies the buffer, so it stays intact and more data can follow a digest.
      byte[] digest = toBytes();
      try
      {
         MessageDigest digester = MessageDigest.getInstance("SHA-1");
         return digester.digest(digest);
      }
      catch (NoSuchAlgorithmException e)
      {
         // A missing SHA-1 provider becomes an unchecked exception, so digest declares nothing.
         throw new IllegalStateException("Unexpected error " + e.getMessage());
      }
   }

   private byte[] toBytes()
   {
      return buffer.toByteArray();
   }
}//end DigestBuffer
