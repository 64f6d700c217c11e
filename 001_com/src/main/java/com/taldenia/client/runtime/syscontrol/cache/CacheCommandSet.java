/*
 * Maps eight consecutive command indices, 0x4E2 to 0x4E9, to commands that create, fill, query,
 * digest and save entries of one shared CacheStore. Each command is built on its first lookup and
 * the same instance is returned after that, so calling lookup(0x4E5) twice gives one
 * CacheWriteFileCommand. An id handed out by the new-id command means something to the other
 * commands only because they all hold this set's store.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.resource.ResourceStore;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.CommandSet;

public class CacheCommandSet extends CommandSet {

    /**
     * Passed only to the three commands that touch files: store-encoded, write-file and save.
     */
    private final ResourceStore source;
    // shared by all commands of this set so that they see the same entries
    private final CacheStore store = new CacheStore();

    /**
     * Each command field stays null until lookup first asks for its index.
     */
    private CacheWriteFileCommand writeFileCommand;
    private CacheStoreEncodedCommand storeEncodedCommand;
    private CacheStoreTextCommand storeTextCommand;
    private CacheNewIdCommand newIdCommand;
    private CacheExistsCommand existsCommand;
    private CacheSaveCommand saveCommand;
    private CacheReadEncodedCommand readEncodedCommand;
    private CacheDigestCommand digestCommand;

    public CacheCommandSet(ResourceStore source) {
      super("SHA");
      this.source = source;
    }

    public Command lookup(final int index) {
      switch(index) {
        case 0x4E2:
          if (newIdCommand == null) {
            newIdCommand = new CacheNewIdCommand(store);
          }
          return newIdCommand;

        case 0x4E3:
          if (existsCommand == null) {
            existsCommand = new CacheExistsCommand(store);
          }
          return existsCommand;

        case 0x4E4:
          if (storeEncodedCommand == null) {
            storeEncodedCommand = new CacheStoreEncodedCommand(store, source);
          }
          return storeEncodedCommand;

        case 0x4E5:
          if (writeFileCommand == null) {
            writeFileCommand = new CacheWriteFileCommand(store, source);
          }
          return writeFileCommand;

        case 0x4E6:
          if (storeTextCommand == null) {
            storeTextCommand = new CacheStoreTextCommand(store);
          }
          return storeTextCommand;

        case 0x4E7:
          if (readEncodedCommand == null) {
            readEncodedCommand = new CacheReadEncodedCommand(store);
          }
          return readEncodedCommand;

        case 0x4E8:
          if (digestCommand == null) {
            digestCommand = new CacheDigestCommand(store);
          }
          return digestCommand;

        case 0x4E9:
          if (saveCommand == null) {
            saveCommand = new CacheSaveCommand(store, source);
          }
          return saveCommand;
      }
      // Any index outside 0x4E2 to 0x4E9 yields null rather than an error.
      return null;
    }
}
