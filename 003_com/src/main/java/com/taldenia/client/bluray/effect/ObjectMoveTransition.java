/*
 * Position effect that reads a target point, a start point, duration and mode from seven
 * parameters and puts the object at the target point at once. It records the origin and per-axis
 * distances for the PositionAnimation step helpers, which advance picks by mode; any other mode
 * ends the effect.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class ObjectMoveTransition extends PositionAnimation
{
   private static final int[] paramTypes3 = new int[] { 21, 21, 21, 21, 21, 21, 21 };

   public ObjectMoveTransition(int objectId)
   {
      super(21, paramTypes3, 1002, 2021);

      this.objectId = objectId;
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      // parameters must hold seven Integers in this order, or the casts throw.
      targetHandle = ((Integer)parameters[0]).intValue();
      targetX = ((Integer)parameters[1]).intValue();
      targetY = ((Integer)parameters[2]).intValue();
      startX = ((Integer)parameters[3]).intValue();
      startY = ((Integer)parameters[4]).intValue();
      duration = ((Integer)parameters[5]).intValue();
      mode = ((Integer)parameters[6]).intValue();

      target = (ViewElement)objects.getObjectAt(targetHandle);

      if (target == null)
      {
         return new IntResult(-1100);
      }

      // The origin is the target point, where the object has just been placed.
      originX = targetX;
      originY = targetY;

      target.setX(targetX);
      target.setY(targetY);

      // Distances are unsigned. For example, targetX 100 with startX 40 gives deltaX 60, and equal
      // y values give deltaY 0.
      deltaX = Math.abs(startX - targetX);
      deltaY = Math.abs(startY - targetY);

      return new IntResult(0);
   }

   public void advance(long millisecondsPassed)
   {
      if (getMode() == 1)
      {
         PositionAnimation.advanceLinear(this, millisecondsPassed);
      }
      else if (getMode() == 0)
      {
         PositionAnimation.advanceByRate(this, millisecondsPassed);
      }
      else if (getMode() == 2)
      {
         PositionAnimation.advanceInterpolated(this, millisecondsPassed, false);
      }
      else if (getMode() == 3)
      {
         PositionAnimation.advanceInterpolated(this, millisecondsPassed, true);
      }
      else
      {
         setDone(true);
      }
   }
}
