package com.taldenia.client.runtime.dispatch.events;

import com.taldenia.client.runtime.dispatch.Dispatchable;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;

/**
 * A notice for the engine thread that carries no handler call; taking it from the queue lets the
 * loop render the change it reports.
 */
public abstract class Event implements Dispatchable
{
	/**
	 * Empty: dispatch does nothing, because taking the event off the queue is enough for the loop
	 * to render.
	 */
	public void dispatch(final ElementVisitor visitor, final Executor dest)
	{
	}
}
