/*
 * Carries no data; dispatching only passes it to the visitor and leaves the executor untouched.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A marker operation.
 */
public class MarkerOperation
   extends Operation
{
   public void dispatch(final ElementVisitor visitor, final Executor executor)
   {
      visitor.visit(this);
   }
}
