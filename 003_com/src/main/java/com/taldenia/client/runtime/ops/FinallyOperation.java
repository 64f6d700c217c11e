/*
 * Closes the executor, then visits the visitor even when onClose throws, because the finally block
 * runs regardless.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A finally operation.
 */
public class FinallyOperation
   extends Operation
{
   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
      try
      {
         executor.onClose();
      }
      finally
      {
         visitor.visit(this);
      }
   }
}
