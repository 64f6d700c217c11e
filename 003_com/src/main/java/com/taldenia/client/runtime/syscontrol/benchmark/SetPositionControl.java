package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Controller2;

/**
 * Sets state and count to the same second argument.
 */
public class SetPositionControl extends ScalableControl {

  protected int apply (final Controller2 scalable,
                       final Object[] params) {
    final int state = secondIntArg(params);
    scalable.setState(state);
    scalable.setCount(state);

    return 0;
  }

}
