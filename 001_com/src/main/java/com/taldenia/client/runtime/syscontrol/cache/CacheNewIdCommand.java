/*
 * Takes no arguments, creates an empty entry in the shared cache store and returns its id as an
 * int for the other cache commands to use.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.SystemCommand;

public class CacheNewIdCommand extends SystemCommand {

  private final CacheStore store;

  public CacheNewIdCommand(CacheStore store) {
    super(21, SystemCommand.NO_ARGS);
    this.store = store;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    Integer id = store.createEntry();
    return new IntValue(id);
  }
}
