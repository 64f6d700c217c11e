/*
 * Base for operations; each subclass chooses in dispatch whether to route itself to the visitor,
 * the executor or elsewhere.
 */
package com.taldenia.client.runtime.ops;

import com.taldenia.client.runtime.dispatch.Dispatchable;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * An operation.
 *
 */
public abstract class Operation
   implements Dispatchable
{
   public abstract void dispatch(final ElementVisitor visitor, final Executor executor);
}
