/*
 * Appends the second argument to the entry whose id is the first argument, through
 * CacheStore.putText, and returns 0, or -250 for a rejected id.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.util.InvalidHandleException;

/**
* Places a clear text string onto the cache using the given id.
*/
public class CacheStoreTextCommand extends SystemCommand {

  private static final int[] argTypes = new int[]{ 21, 22 };
  private final CacheStore store;

  public CacheStoreTextCommand(CacheStore store) {
    super(21, argTypes);
    this.store = store;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    Integer id = (Integer) args[0];
    String text = (String) args[1];
    return putText(id, text);
  }

  private Value putText(Integer id, String text) {
    try {
      // TextCodec converts the text, which is appended after any earlier data, so it changes the
      // entry's later digest.
      store.putText(id, text);
      return new IntValue(0);
    }
    catch(InvalidHandleException se) {
      return new IntValue(-250);
    }
  }
}
