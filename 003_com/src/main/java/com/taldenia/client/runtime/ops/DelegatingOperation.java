/*
 * Pairs a TransparentPlane with a Dispatcher. Dispatching passes the operation to the visitor, and
 * execute() flushes the dispatcher so its deferred resource loads are requested.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.dispatch2.Dispatcher;

public class DelegatingOperation
   extends Operation
{
   private final Dispatcher task;
   private final TransparentPlane handler;

   public DelegatingOperation(final TransparentPlane handler, final Dispatcher task)
   {
      this.handler = handler;
      this.task = task;
   }

   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
      visitor.visit(this);
   }

   public TransparentPlane getHandler()
   {
      return handler;
   }

   /**
    * Each call drains whatever the dispatcher has deferred since its last flush.
    */
   public void execute()
   {
      task.flush();
   }

}
