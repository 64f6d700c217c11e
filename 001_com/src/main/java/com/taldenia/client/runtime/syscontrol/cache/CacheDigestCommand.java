/*
 * Returns, as a string, the SHA-1 digest of the bytes appended so far to the cache entry whose id
 * is the single int argument.
 */
package com.taldenia.client.runtime.syscontrol.cache;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.TextCodec;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.util.BinaryEncoder;
import com.taldenia.util.InvalidHandleException;

public class CacheDigestCommand extends SystemCommand {

  private final CacheStore store;

  public CacheDigestCommand(CacheStore store) {
    super(22, Command.SINGLE_INT_ARG);
    this.store = store;
  }

  public Value execute(ObjectStore objects, Object[] args) {
    return digestOf((Integer)args[0]);
  }

  private Value digestOf(Integer id) {
    try {
      // getBytes yields the digest, not the stored data, and it goes through BinaryEncoder before
      // TextCodec.toText.
      String encoded = TextCodec.toText(BinaryEncoder.encode(store.getBytes(id)));
      return new StringValue(encoded);
    }
    catch (InvalidHandleException e) {
      // When the handle table rejects the id, the command returns this marker string instead of an
      // error code.
      return new StringValue("#E_INVALID_SHA_ID");
    }
  }
}
