/*
 * Converts the second argument to a ScaleAnchor, sets it as the Scalable's listener, and returns
 * 0.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Scalable;
import com.taldenia.client.runtime.dispatch.ScaleAnchor;

public class SetStyleControl extends ScalableControl {

  protected int apply (final Scalable scalable,
                       final Object[] params) {
    return applyStyleCode(scalable, secondIntArg(params));
  }

  int applyStyleCode (final Scalable scalable,
                      final int scalerCode) {
    final ScaleAnchor scaler;

    try {
      // An unknown code makes forCode throw, so the method returns -5 and leaves the listener
      // unchanged.
      scaler = ScaleAnchor.forCode(scalerCode);
    } catch (IllegalArgumentException e) {
      return -5; // BAD_PARAMVALUE
    }

    scalable.setListener(scaler);
    return 0;
  }

}
