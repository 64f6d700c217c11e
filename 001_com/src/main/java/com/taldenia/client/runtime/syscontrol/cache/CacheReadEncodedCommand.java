/*
 * Returns the SHA-1 digest of a cache entry as text produced by TextCodec.encode, not the
 * BinaryEncoder path that the digest command uses.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.TextCodec;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.util.InvalidHandleException;

public class CacheReadEncodedCommand extends SystemCommand {

  private final CacheStore store;

  public CacheReadEncodedCommand(CacheStore store) {
    super(22, Command.SINGLE_INT_ARG);
    this.store = store;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    return readEncoded((Integer) args[0]);
  }

  private Value readEncoded(Integer id) {
    try {
      // These are the 20 digest bytes, not the data that was appended.
      byte[] bytes = store.getBytes(id);
      String encoded = TextCodec.encode(bytes);
      return new StringValue(encoded);
    }
    catch (InvalidHandleException e) {
      // This is the same marker string the digest command returns when the handle table rejects
      // the id.
      return new StringValue("#E_INVALID_SHA_ID");
    }
  }

}
