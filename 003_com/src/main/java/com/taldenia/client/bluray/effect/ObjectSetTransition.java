/*
 * Level effect that sets a target to level 0xFF at once and passes that level to a CachedOverlay
 * target that is neither cached nor held. If the target was hidden, invoke makes it visible and
 * sends an onAdded notice. Each advance applies a LevelEffect step chosen by mode, using the event
 * queue.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class ObjectSetTransition extends LevelEffect
{
   private EventQueue objectTable;
   private static final int[] paramTypes2 = new int[] { 21, 21, 21 };

   public ObjectSetTransition(int objectId, EventQueue table)
   {
      super(21, paramTypes2, 1001, 2000);

      this.objectId = objectId;
      this.objectTable = table; 
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      // Three parameters are read: handle, duration and mode. No start or end level is read.
      targetHandle = ((Integer)parameters[0]).intValue();
      duration = ((Integer)parameters[1]).intValue();
      mode = ((Integer)parameters[2]).intValue();

      target = (ViewElement)objects.getObjectAt(targetHandle);

      if (target == null)
      {
         return new IntResult(-1100);
      }

      target.setTransparencyLevel(0x000000FF);

      try
      {
         if (target instanceof CachedOverlay)
         {
            CachedOverlay overlay = (CachedOverlay)target;

            if (overlay != null)
            {
               if (!overlay.isCachedOrHeld())
               {
                  overlay.propagateLevel(0x000000FF);
               }
            }
         }
      }
      finally
      {
         // Placed in finally so the target is made visible and announced even if the overlay calls
         // throw. That exception still propagates afterwards.
         if (!target.isVisible())
         {
            EntityMessage message = new EntityMessage(target);
            target.setVisible(true);
            objectTable.onAdded(message);
         }
      }

      return new IntResult(0);
   }

   public void advance(long millisecondsPassed)
   {
      // Reads the mode field directly. Modes 1 to 3 use applyLevelStep, mode 0 uses applyFadeStep,
      // and any other value ends the effect.
      if ((mode == 1) || (mode == 2) || (mode == 3)) 
      {
         LevelEffect.applyLevelStep(objectTable, this, millisecondsPassed);
      }
      else if (mode == 0) 
      {
         LevelEffect.applyFadeStep(objectTable, this, millisecondsPassed);
      }
      else 
      {
         setDone(true);
      }
   }
}
