/*
 * Returns 0 once the digest is written, -250 when the handle table rejects the id, and the value
 * of SystemCommand.ioError when writing fails.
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
* Saves the digest of a cache entry to the local data source with the given filename.
*/
public class CacheSaveCommand extends SystemCommand {

  /**
   * The codes line up by position with the Integer id, String filename and Integer overwrite flag
   * that execute reads.
   */
  private static final int[] argTypes = new int[]{ 21, 22, 21 };
  private final CacheStore store;
  private final ResourceStore dataSource;

  public CacheSaveCommand(CacheStore store, ResourceStore dataSource) {
    super(21, argTypes);
    this.store = store;
    this.dataSource = dataSource;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    Integer id = (Integer) args[0];
    String filename = (String) args[1];
    boolean overwrite = SystemCommand.toBoolean((Integer) args[2]);

    return writeData(id, filename, overwrite);
  }

  private Value writeData(Integer id, String filename, boolean overwrite) {
    try {
      // The file receives the 20-byte digest, not the appended data, and the id is resolved before
      // any file is touched, so a bad id writes nothing.
      byte[] bytes = store.getBytes(id);
      dataSource.writeFile(filename, bytes, overwrite);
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
