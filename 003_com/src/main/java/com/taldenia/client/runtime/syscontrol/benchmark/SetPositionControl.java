/*
 * Writes the second argument to both the state and the count of the Scalable, then returns 0.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Scalable;

public class SetPositionControl extends ScalableControl {

  protected int apply (final Scalable scalable,
                       final Object[] params) {
    final int state = secondIntArg(params);
    scalable.setState(state);
    scalable.setCount(state);

    return 0;
  }

}
