/*
 * Dispatching does nothing at all and calls neither the visitor nor the executor.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A no-op operation.
 */
public class NoopOperation
   extends Operation
{
   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
   }
}
