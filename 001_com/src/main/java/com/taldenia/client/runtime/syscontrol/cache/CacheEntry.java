/*
 * Collects bytes in memory for one cache id and exposes only their SHA-1 digest.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CacheEntry {

  private final ByteArrayOutputStream buffer;

  public CacheEntry() {
    buffer = new ByteArrayOutputStream();
  }

  /**
   * Adds to the end of the buffer; this class has no way to clear it.
   */
  public void append(byte[] data) {
    try {
      buffer.write(data);
    }
    catch(IOException e) {
      // ignore since we're going to memory
    }
  }

  /**
   * Hashes every byte appended so far and keeps them, so a later append changes the next digest.
   */
  public byte[] digest() {
    byte[] bytes = contents();
    try {
      return MessageDigest.getInstance("SHA-1").digest(bytes);
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("Unexpected error " + e.getMessage());
    }
  }

  private byte[] contents() {
    return buffer.toByteArray();
  }
}
