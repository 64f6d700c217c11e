/*
 * Takes only the object id and returns the Scalable's getCount value; there is no second argument.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Scalable;

public class GetSecondaryControl extends ScalableControl {

  public GetSecondaryControl () {
    super(new int[]{21});
  }

  protected int apply (final Scalable scalable,
                       final Object[] params) {
    return scalable.getCount();
  }

}
