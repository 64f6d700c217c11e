/*
 * Hands out integer ids for in-memory entries, appends bytes or TextCodec-converted text to them,
 * and reads back the SHA-1 digest of each entry. Every public method runs under one private lock,
 * so commands sharing a store see appends and digests in a consistent order.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.value.TextCodec;
import com.taldenia.util.HandleTable;
import com.taldenia.util.InvalidHandleException;

/**
* A CacheStore allows data to be stored by id and read back as a SHA-1 digest.
*/
public class CacheStore {

  private final HandleTable map;
  private final Object lock = new Object();

  public CacheStore() {
    this.map = new HandleTable();
  }

  public Integer createEntry() {
    synchronized(lock) {
      return map.add(new CacheEntry());
    }
  }

  public void putText(Integer id, String text) throws InvalidHandleException {
    putBytes(id, TextCodec.toBytes(text));
  }

  public void putBytes(Integer id, byte[] bytes) throws InvalidHandleException {
    synchronized(lock) {
      // entryFor takes no lock of its own and must be called only while lock is held.
      CacheEntry entry = entryFor(id);
      if (entry != null) {
        entry.append(bytes);
      }
    }
  }

  public byte[] getBytes(Integer id) throws InvalidHandleException {
    synchronized(lock) {
      CacheEntry entry = entryFor(id);
      // A null entry from the table gives a null result rather than an exception.
      if (entry == null) {
        return null;
      }
      else {
        return entry.digest();
      }
    }
  }

  public boolean contains(Integer id) {
    synchronized(lock) {
      return map.find(id) != null;
    }
  }

  private CacheEntry entryFor(Integer id) throws InvalidHandleException {
    return (CacheEntry) map.get(id);
  }
}
