/*
 * Takes an object id and four integers and sets the padding of the registered ViewElement. Returns
 * 0, or -5 when no object has that id; ErrorCodeMapper rewrites both codes.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.ErrorCodeMapper;

public class SetBoundsControl extends BaseSysControl {

  public SetBoundsControl () {
    super(21,
          new int[] {21,
                     21,
                     21,
                     21,
                     21 },
          ErrorCodeMapper.INSTANCE);
  }

  public ScriptResult invoke (final ObjectRegistry context,
                                       final Object[] params) {

    // All five casts rely on the dispatcher having checked for five Integer arguments.
    final int objectId = ((Integer)params[0]).intValue();
    final int tp = ((Integer)params[1]).intValue();
    final int lp = ((Integer)params[2]).intValue();
    final int bp = ((Integer)params[3]).intValue();
    final int rp = ((Integer)params[4]).intValue();

    // The cast is unchecked, so a registered object of another type throws ClassCastException,
    // which the dispatcher reports as -100.
    final ViewElement object = (ViewElement)context.getObjectAt(objectId);

    if (object == null) {
      return new IntResult(-5);
    }

    // The four values are passed on in argument order.
    object.setPadding(tp, lp, bp, rp);
    return new IntResult(0);
  }

}
