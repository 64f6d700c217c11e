/*
 * Takes an id, a path, a start and a length, reads that range through the resource store and
 * appends it to the entry. It returns 0, -250 for a rejected id, or the value of
 * SystemCommand.ioError when the read fails.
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
* Appends a section of a file from the local data source to the cache entry with the given id.
*/
public class CacheWriteFileCommand extends SystemCommand {

  /**
   * The codes line up by position with the Integer, String, Integer and Integer casts in execute.
   */
  private static final int[] argTypes = new int[]{ 21, 22, 21, 21 };
  private final CacheStore store;
  private final ResourceStore dataSource;

  public CacheWriteFileCommand(CacheStore store, ResourceStore dataSource) {
    super(21, argTypes);
    this.store = store;
    this.dataSource = dataSource;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    Integer id = (Integer) args[0];
    String path = (String) args[1];
    Integer start = (Integer) args[2];
    Integer length = (Integer) args[3];

    return writeRange(id, path, start.intValue(), length.intValue());
  }

  private Value writeRange(Integer id, String path, int start, int length) {
    try {
      // The range is read before the id is resolved, so a bad id still performs the read, and a
      // failed read leaves the entry unchanged.
      byte[] buffer = dataSource.readRange(path, start, length);
      store.putBytes(id, buffer);
      return new IntValue(0);
    }
    catch (InvalidHandleException se) {
      return new IntValue(-250);
    }
    catch (IOException ioe) {
      return SystemCommand.ioError(ioe);
    }
  }
}
