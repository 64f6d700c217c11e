package com.taldenia.client.runtime.dispatch.events;

import com.taldenia.client.runtime.dispatch.Focusable;

/**
 * Reports that an object lost the focus.
 */
public class FocusLostEvent extends Event
{
	private final Focusable target;

	/**
	 * target is the object that has just lost the focus.
	 */
	public FocusLostEvent(final Focusable target)
	{
		this.target = target;
	}

	public Focusable getTarget()
	{
		return target;
	}
}
