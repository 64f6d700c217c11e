/*
 * Takes an object id and a value and sets the transparency level of the registered ViewElement.
 * Returns 0, or -5 when no object has the id; ErrorCodeMapper rewrites both codes.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.ErrorCodeMapper;
import com.taldenia.client.runtime.syscontrol.functions.Log;

/**
 * Set the transparency of an object, clamped to 0..255.
 */
public class SetTransparencyControl extends BaseSysControl {

  public SetTransparencyControl () {
    super(21,
          new int[] {21, 21},
          ErrorCodeMapper.INSTANCE);
  }

  public ScriptResult invoke (final ObjectRegistry context,
                                       final Object[] params) {

    final int objectId = ((Integer)params[0]).intValue();
    final int value = ((Integer)params[1]).intValue();

    // The cast is unchecked, so a registered object of another type throws, and the dispatcher
    // turns that into -100.
    final ViewElement object = (ViewElement)context.getObjectAt(objectId);

    if (object == null) {
      return new IntResult(-5);
    }

    // Out-of-range values are logged and clamped rather than rejected, and the call still returns
    // 0. For example, 300 sets 255 and -10 sets 0.
    if (value > 255) {
      Log.logWarning("setTransparency: \"value\" > 255. Setting to 255.");
      object.setTransparencyLevel(255);
    } else if (value < 0){
      Log.logWarning("setTransparency: \"value\" < 0. Setting to 0.");
      object.setTransparencyLevel(0);
    } else {
      object.setTransparencyLevel(value);
    }
    return new IntResult(0);
  }

}
