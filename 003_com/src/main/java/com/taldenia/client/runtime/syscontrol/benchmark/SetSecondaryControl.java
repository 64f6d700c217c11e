/*
 * Sets the Scalable's count to the second argument and returns 0.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Scalable;

public class SetSecondaryControl extends ScalableControl {

  protected int apply (final Scalable scalable,
                       final Object[] params) {
    scalable.setCount(secondIntArg(params));

    return 0;
  }

}
