package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Controller2;

/**
 * Sets only the state from the second argument.
 */
public class SetPrimaryControl extends ScalableControl {

  protected int apply (final Controller2 scalable,
                       final Object[] params) {
    scalable.setState(secondIntArg(params));

    return 0;
  }

}
