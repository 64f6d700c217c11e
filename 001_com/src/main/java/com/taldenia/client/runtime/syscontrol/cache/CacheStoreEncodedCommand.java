/*
 * The second argument, held as encoded, is only passed to readFile as a file name. The command
 * returns 0 on success, -250 for a rejected id, or the value of SystemCommand.ioError if reading
 * fails.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.resource.ResourceStore;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.util.InvalidHandleException;

import java.io.IOException;

/**
* Reads data from the local data source and appends it to the cache entry with the given id.
*/
public class CacheStoreEncodedCommand extends SystemCommand {

  /**
   * The codes line up by position with the Integer id and String name that execute reads.
   */
  private static final int[] argTypes = new int[]{ 21, 22 };
  private final CacheStore store;
  private final ResourceStore dataSource;

  public CacheStoreEncodedCommand(CacheStore store, ResourceStore dataSource) {
    super(21, argTypes);
    this.store = store;
    this.dataSource = dataSource;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    Integer id = (Integer) args[0];
    String encoded = (String) args[1];
    return writeEncoded(id, encoded);
  }

  private Value writeEncoded(Integer id, String encoded) {
    try {
      // The file is read before the id is resolved, so an unknown id still costs a full read, then
      // yields -250 and leaves the entry untouched.
      byte[] buffer = dataSource.readFile(encoded);
      store.putBytes(id, buffer);
      return new IntValue(0);
    }
    catch (InvalidHandleException se) {
      return new IntValue(-250);
    }
    catch (IOException e) {
      return SystemCommand.ioError(e);
    }
  }
}
