/*
 * Level effect that prepares a target for a transparency transition. It reads the handle, start
 * and end levels, duration and mode, and caches a CachedOverlay target. It then makes a hidden
 * target visible, announces it to the event queue and sets the start level. Each advance passes
 * the queue and this effect to LevelEffect.applyFadeToFadeStep.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.logging.Logger;

public class ObjectHideTransition extends LevelEffect 
{
   private static final Logger LOG = Logger.getLogger(ObjectHideTransition.cachedClass == null ? (ObjectHideTransition.cachedClass = loadClass("com.taldenia.client.bluray.effect.ObjectHideTransition")) : ObjectHideTransition.cachedClass);
   /**
    * Receives onAdded when invoke makes the target visible, and is passed to each step in advance.
    */
   private EventQueue objectTable; 
   private static final int[] paramTypes4 = new int[] { 21, 21, 21, 21, 21 };
   static Class cachedClass; /* synthetic field */

   public ObjectHideTransition(int objectId, EventQueue objectTable)
   {
      super(21, paramTypes4, 1001, 2004);

      this.objectId = objectId;
      this.objectTable = objectTable;
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      // All five fields are stored before the null check, so a -1100 result still leaves them set.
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

      // Only a target that is a CachedOverlay is cached before the transition starts.
      if (target instanceof CachedOverlay)
      {
         CachedOverlay overlay = (CachedOverlay)target;
         overlay.cacheNow();
      }

      EntityMessage message = new EntityMessage(target);

      // onAdded is sent only when visibility actually changes, so an already visible target gets
      // no second notice.
      if (!target.isVisible())
      {
         target.setVisible(true);
         objectTable.onAdded(message);
      }

      // The level is startValue before the first advance.
      target.setTransparencyLevel(startValue);

      return new IntResult(0);
   }

   public void advance(long millisecondsPassed)
   {
      LevelEffect.applyFadeToFadeStep(objectTable, this, millisecondsPassed);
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
