/*
 * Returns a counter that starts at 0 and rises by one per call. Every instance shares it because
 * the field is static.
 */
package com.taldenia.client.runtime.syscontrol.event;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;

public class GetTimestampCommand extends BaseCommand {
  private static final edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger timestamp = new edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger(0);

  public GetTimestampCommand() {
    super(21, NO_PARAMS);
  }

  public Value execute(ObjectStore store, Object[] args) {
    // getAndIncrement hands out the old value atomically, so concurrent calls get distinct
    // numbers. Past Integer.MAX_VALUE the counter wraps to negative values.
    return new IntValue(timestamp.getAndIncrement());
  }
}
