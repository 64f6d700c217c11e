/*
 * Hides the held overlay when dispatched and uses neither the visitor nor the executor.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A dispose operation.
 */
public class DisposeOperation
   extends Operation
{
   /**
    * hide() is called on every dispatch, not only the first.
    */
   private final Overlay service;

   public DisposeOperation(final Overlay service)
   {
      this.service = service;
   }

   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
      service.hide();
   }
}
