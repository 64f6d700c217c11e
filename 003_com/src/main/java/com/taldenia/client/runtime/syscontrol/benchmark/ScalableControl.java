/*
 * Base for integer controls that act on Scalable objects. invoke unboxes the object id from the
 * first argument, resolves it through the registry, and passes the Scalable and the full argument
 * array to apply, whose int becomes the result. Subclasses that take only the id pass their own
 * type list to the second constructor. No result mapper is set.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.Scalable;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.logging.Logger;

/**
 * Base for controls acting on a Scalable object; by default takes two integers, the object id
 * and a value.
 */
abstract class ScalableControl extends BaseSysControl {

  private static final Logger log =
    Logger.getLogger(ScalableControl.class);

  /**
   * Called only with a non-null Scalable, after the dispatcher's count and type checks.
   */
  protected abstract int apply (Scalable scalable,
                                Object[] params);

  /**
   * The setter subclasses rely on this default, which guarantees an Integer at index 1 for
   * secondIntArg.
   */
  protected ScalableControl () {
    this(new int[] {21, 21});
  }

  /**
   * The return type code is fixed at 21 for every subclass.
   */
  protected ScalableControl (final int[] paramTypes) {
    super(21, paramTypes);
  }

  public final ScriptResult invoke (final ObjectRegistry context,
                                             final Object[] params) {
    final int objectId = ((Integer)params[0]).intValue();

    final Scalable scalable = findScalable(context, objectId);
    if (scalable == null) {
      // Both a missing object and an object that is not a Scalable give -6; the reason is only
      // logged.
      return new IntResult(-6);
    }

    final int result = apply(scalable, params);
    return new IntResult(result);
  }

  protected Scalable findScalable (final ObjectRegistry context,
                                                 final int objectId) {
    final Scalable scalable;

    // instanceof is false for null, so this one test sends both a missing object and an object of
    // the wrong type to the null branch.
    final AbstractBox object = context.getObjectAt(objectId);

    if (object instanceof Scalable) {
      scalable = (Scalable)object;
    } else {
      scalable = null;
      if (object == null) {
        log.warn("Object " + objectId + " not found, ignoring");
      } else {
        log.warn("Object " + objectId + " is not scalable, ignoring");
      }
    }

    return scalable;
  }

  /**
   * Assumes at least two arguments with an Integer at index 1, so subclasses built with a
   * one-element type list must not call it.
   */
  protected static int secondIntArg (final Object[] params) {
    return ((Integer)params[1]).intValue();
  }

}
