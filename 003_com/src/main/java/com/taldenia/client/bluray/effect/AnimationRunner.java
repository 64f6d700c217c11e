/*
 * Runs a batch of animation objects to completion, then optionally moves focus. invoke drains the
 * pending list into a private copy and either runs it on the calling thread or hands it to an
 * AnimationTask on a ReportingThread. runAnimation first drops animations superseded by a later
 * one of the same type on the same target. It then advances every unfinished object and renders
 * the plane until all report done.
 */
package com.taldenia.client.bluray.effect;

import java.util.ArrayList;
import java.util.List;

import com.taldenia.client.bluray.SysControlLoader;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.FocusManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.ReportingThread;
import com.taldenia.util.logging.Logger;

public class AnimationRunner extends AnimationBase
{
   private static final Logger LOG = Logger.getLogger(AnimationRunner.cachedClass == null ? (AnimationRunner.cachedClass = loadClass("com.taldenia.client.bluray.effect.AnimationRunner")) : AnimationRunner.cachedClass);
   private List pendingObjects = new ArrayList();
   private FocusManager animationListener;
   private EventQueue objectTable;
   private PlaneRenderer renderer;
   private boolean stopOnCompletion;
   private volatile Thread animationThread;
   static Class cachedClass; /* synthetic field */

   public AnimationRunner(List animationObjects, PlaneRenderer renderer, FocusManager listener, EventQueue objectTable, boolean runSync)
   {
      super(21, new int[] { 21 }, 3, 2016);

      // The caller's list is stored as is, so entries the caller adds later are what the next
      // invoke picks up.
      this.pendingObjects = animationObjects;
      this.renderer = renderer;
      this.stopOnCompletion = runSync;

      this.animationListener = listener;

      this.objectTable = objectTable;
   }

   /**
    * Removes only the first element whose objectId matches.
    */
   private static void removeObject(List objectList, int objectId)
   {
      for (int i = 0; i < objectList.size(); i++)
      {
         AnimationBase element = (AnimationBase)objectList.get(i);

         if (objectId == element.objectId)
         {
            objectList.remove(element);

            break;
         }
      }
   }

   /**
    * Walks from startIndex down to 0, collecting the objectIds of elements with the given type and
    * target. Elements of type 1004 never qualify, so animations of that type never override each
    * other.
    */
   private static List findDependentIds(List objectList, int startIndex, int targetHandle, int animationType)
   {
      List ids = new ArrayList();

      for (int j = startIndex; j >= 0; j--)
      {
         AnimationBase e = (AnimationBase)objectList.get(j);

         if ((e.typeCode != animationType) || (1004 == e.typeCode) || (e.targetHandle != targetHandle))
         {
            continue;
         }

         ids.add(new Integer(e.objectId));
      }

      return ids;
   }

   public ScriptResult invoke(ObjectRegistry objects, Object[] parameters)
   {
      // Returns -1101 when nothing is pending, before any thread is created.
      if (pendingObjects.size() <= 0)
      {
         return new IntResult(-1101);
      }

      // Copying and then clearing leaves the pending list empty for new entries while this batch
      // works on its own copy.
      ArrayList animationObjects = new ArrayList(pendingObjects);

      pendingObjects.clear();

      if (stopOnCompletion)
      {
         return runAnimation(objects, parameters, animationObjects, null);
      }

      animationThread = new ReportingThread(new AnimationTask(this, objects, parameters, animationObjects), "animationThread", LOG, false);

      animationThread.start();

      return new IntResult(0);
   }

   public ScriptResult runAnimation(ObjectRegistry objects, Object[] parameters, List animationObjects, Thread thread)
   {
      List overridden = new ArrayList();
      AnimationBase animationObject;

      // An animation overrides earlier ones of the same type on the same target.
      for (int i = animationObjects.size() - 1; i > 0; i--)
      {
         animationObject = (AnimationBase)animationObjects.get(i);

         boolean max = true;

         for (int j = 0; j < overridden.size(); j++)
         {
            Integer compareObject = (Integer)overridden.get(j);

            if (compareObject.intValue() != animationObject.getObjectId())
            {
               continue;
            }

            max = false;

            break;
         }

         // An element already marked as overridden adds none of its own predecessors.
         if (!max)
         {
            continue;
         }

         List dups = findDependentIds(animationObjects, i - 1, animationObject.targetHandle, animationObject.typeCode);

         for (int j = 0; j < dups.size(); j++)
         {
            Integer dup = (Integer)dups.get(j);
            overridden.add(dup);
         }

      }

      for (int i = 0; i < overridden.size(); i++)
      {
         Integer removeId = (Integer)overridden.get(i);

         removeObject(animationObjects, removeId.intValue());
      }

      boolean done = false;

      long startTime = System.currentTimeMillis();

      try
      {
         while (!done)
         {
            long currentTime = System.currentTimeMillis();
            // elapsed is the total time since the loop began, not the time since the previous
            // frame, and it is forced to at least 1 ms.
            long elapsed = currentTime - startTime;

            if (elapsed <= 0L)
            {
               elapsed = 1L;
            }

            int finished = 0;

            for (int i = 0; i < animationObjects.size(); i++)
            {
               AnimationBase en = (AnimationBase)animationObjects.get(i);

               if (en.isDone())
               {
                  finished++;

                  // done is set only once every element has counted as done in the same pass.
                  // Finished objects are not advanced again.
                  if (finished >= animationObjects.size())
                  {
                     done = true;
                     break;
                  }

                  continue;
               }

               en.advance(elapsed);
            }

            if (SysControlLoader.isUniversalBdliveLoaded())
            {
               SysControlLoader.updateInstances();
            }

            renderer.render();
         }
      }
      catch (Throwable e)
      {
         LOG.error("Exception in animation loop: " + e.getMessage());
      }

      // parameters[0] must be an Integer, and 0 leaves focus unchanged.
      int nextFocus = ((Integer)parameters[0]).intValue();

      if (0 != nextFocus)
      {
         animationListener.focusById(nextFocus);
      }

      animationObjects.clear();

      return new IntResult(0);
   }

   public void advance(long millisecondsPassed)
   {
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

   /**
    * Returns the thread created by the last asynchronous invoke. The field is volatile, so a read
    * from another thread sees the latest assignment.
    */
   static Thread getAnimationThread(AnimationRunner director)
   {
      return director.animationThread;
   }
}
