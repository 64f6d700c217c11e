package com.taldenia.client.runtime.dispatch.events;

import com.taldenia.client.runtime.dispatch.Focusable;

/**
 * Reports that an object gained the focus.
 */
public class FocusGainedEvent extends Event
{
	private final Focusable target;

	/**
	 * target is the object that now holds the focus.
	 */
	public FocusGainedEvent(final Focusable target)
	{
		this.target = target;
	}

	public Focusable getTarget()
	{
		return target;
	}
}
