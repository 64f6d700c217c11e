/*
 * Object-level effect that reads a handle, start and end values, duration and mode, and sets a
 * Scalable target's state to the start value. Each advance delegates to an ObjectLevelEffect step
 * chosen by mode. A missing or non-Scalable object makes invoke log a warning and return -1100.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.Scalable;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.logging.Logger;

public class ObjectScaleTransition extends ObjectLevelEffect
{
   private static final Logger LOG = Logger.getLogger(ObjectScaleTransition.cachedClass == null ? (ObjectScaleTransition.cachedClass = loadClass("com.taldenia.client.bluray.effect.ObjectScaleTransition")) : ObjectScaleTransition.cachedClass);
   private static final int[] paramTypes5 = new int[] { 21, 21, 21, 21, 21 };
   static Class cachedClass; /* synthetic field */

   public ObjectScaleTransition(int objectId)
   {
      super(21, paramTypes5, 1003, 2020);

      this.objectId = objectId;
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      // Fields are stored before any check, so they keep these values even when invoke fails.
      targetHandle = ((Integer)parameters[0]).intValue();
      startValue = ((Integer)parameters[1]).intValue();
      endValue = ((Integer)parameters[2]).intValue();
      duration = ((Integer)parameters[3]).intValue();
      mode = ((Integer)parameters[4]).intValue();

      // target has no null check here. A missing object is caught through targetObj below, which
      // returns -1100.
      target = (ViewElement)objects.getObjectAt(targetHandle);

      // The same handle is looked up again to test for Scalable.
      AbstractBox targetObj = objects.getObjectAt(targetHandle);

      // Only Scalable objects can be scaled; its state starts at startValue.
      if ((targetObj instanceof Scalable))
      {
         scalableTarget = (Scalable)targetObj;

         scalableTarget.setState(startValue);
      }
      else
      {
         if (targetObj == null)
         {
            // The warning names this effect's objectId rather than the handle.
            LOG.warn("Object " + objectId + " not found, ignoring");

            return new IntResult(-1100);
         }

         LOG.warn("Object " + objectId + " is not scalable, ignoring");

         return new IntResult(-1100);
      }

      return new IntResult(0);
   }

   public void advance(long millisecondsPassed)
   {
      // Modes 1 to 3 use the interpolated step and mode 0 the linear one. Any other value ends the
      // effect on its first advance, without logging.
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
