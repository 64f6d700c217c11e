/*
 * Base for one-argument controls that read a size from a view element. invoke resolves the object
 * id and returns -6 when nothing is registered, -5 when the object is not a ViewElement, and
 * otherwise the value from measure. No result mapper is set, so these raw codes reach the script.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

abstract class DimensionControl extends BaseSysControl {

  protected abstract int measure (final ViewElement object);

  public DimensionControl () {
    super(21,
          new int [] {21 });
  }

  public final ScriptResult invoke (final ObjectRegistry context,
                                             final Object[] params) {
    final int objectId = ((Integer)params[0]).intValue();

    final AbstractBox plainObject = context.getObjectAt(objectId);
    if (plainObject == null) {
      return new IntResult(-6);
    }

    if (plainObject instanceof ViewElement) {
      return new IntResult(measure((ViewElement) plainObject));
    }

    return new IntResult(-5);
  }

}
