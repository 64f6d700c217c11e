/*
 * Position effect that keeps the target's current x and y as the target point and takes the start
 * y from the parameters. A PositionAnimation step helper chosen by mode then moves the object, and
 * any other mode ends the effect.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class ObjectFadeTransition extends PositionAnimation 
{
   private static final int[] paramTypes7 = new int[] { 21, 21, 21, 21 };

   public ObjectFadeTransition(int objectId)
   {
      super(21, paramTypes7, 1002, 2023);

      this.objectId = objectId;
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      targetHandle = ((Integer)parameters[0]).intValue();

      // Unlike the move transition, invoke does not change the target's position.
      target = (ViewElement)objects.getObjectAt(targetHandle);

      if (target == null)
      {
         return new IntResult(-1100);
      }

      targetX = target.getX();
      targetY = target.getY();

      // startX is the current x, so deltaX is always 0 and only y differs. For example, a target
      // at y 200 with parameters[1] of 50 gives deltaY 150.
      startX = target.getX();
      startY = ((Integer)parameters[1]).intValue();
      duration = ((Integer)parameters[2]).intValue();
      mode = ((Integer)parameters[3]).intValue();

      originX = targetX;
      originY = targetY;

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
