/*
 * Sets the Scalable's state to the second argument and returns 0.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Scalable;

public class SetPrimaryControl extends ScalableControl {

  protected int apply (final Scalable scalable,
                       final Object[] params) {
    scalable.setState(secondIntArg(params));

    return 0;
  }

}
