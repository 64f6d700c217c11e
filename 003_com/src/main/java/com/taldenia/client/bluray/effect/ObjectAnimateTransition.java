/*
 * Object-level effect that reads a target handle, start and end values, duration and mode from its
 * parameters. It checks that the target exists and is Scalable, then sets the target's count to
 * the start value. Each later advance delegates to an ObjectLevelEffect step chosen by mode, and
 * any other mode ends the effect.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.Scalable;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.logging.Logger;

public class ObjectAnimateTransition extends ObjectLevelEffect
{
   private static final Logger LOG = Logger.getLogger(ObjectAnimateTransition.cachedClass == null ? (ObjectAnimateTransition.cachedClass = loadClass("com.taldenia.client.bluray.effect.ObjectAnimateTransition")) : ObjectAnimateTransition.cachedClass);
   private static final int[] paramTypes6 = new int[] { 21, 21, 21, 21, 21 };
   static Class cachedClass; /* synthetic field */

   public ObjectAnimateTransition(int objectId)
   {
      super(21, paramTypes6, 1003, 2022);

      this.objectId = objectId;
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      // The fields are assigned before any check, so a call that returns -1100 still leaves them
      // holding these parameters.
      targetHandle = ((Integer)parameters[0]).intValue();
      startValue = ((Integer)parameters[1]).intValue();
      endValue = ((Integer)parameters[2]).intValue();
      duration = ((Integer)parameters[3]).intValue();
      mode = ((Integer)parameters[4]).intValue();

      target = (ViewElement)objects.getObjectAt(targetHandle);

      if (target == null)
      {
         return new IntResult(-1100);
      }

      // The object is fetched a second time to test for Scalable, whose count starts at
      // startValue.
      AbstractBox targetObj = objects.getObjectAt(targetHandle);

      if ((targetObj instanceof Scalable))
      {
         scalableTarget = (Scalable)targetObj;

         scalableTarget.setCount(startValue);
      }
      else
      {
         // Reachable only if the second lookup returns null after the first one returned an
         // object.
         if (targetObj == null)
         {
            // The warning names this effect's objectId, not the handle that was looked up.
            LOG.warn("Object " + objectId + " not found, ignoring");

            return new IntResult(-1100);
         }

         // The object exists but is not a Scalable; the result matches the not-found case.
         LOG.warn("Object " + objectId + " is not scalable, ignoring");

         return new IntResult(-1100);
      }

      return new IntResult(0);
   }

   public void advance(long millisecondsPassed)
   {
      // Modes 1, 2 and 3 share the interpolated step, and mode 0 uses the linear step.
      if ((getMode() == 1) || (getMode() == 2) || (getMode() == 3))
      {
         ObjectLevelEffect.applyInterpolatedStep(this, millisecondsPassed);
      }
      else if (getMode() == 0)
      {
         ObjectLevelEffect.applyLinearStep(this, millisecondsPassed);
      }
      else
      {
         // An unknown mode is logged at debug level and marks the effect done on its first
         // advance.
         LOG.debug("Unknown transition.");
         setDone(true);
      }
   }

   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
