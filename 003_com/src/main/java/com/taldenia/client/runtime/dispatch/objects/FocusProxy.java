package com.taldenia.client.runtime.dispatch.objects;

import com.taldenia.client.runtime.dispatch.Focusable;

/**
 * A focusable object that hands the focus on to another object (0 = keeps it).
 */
public interface FocusProxy extends Focusable
{
	/**
	 * Id of the object that takes the focus instead; 0 keeps it here.
	 */
	int getFocusTargetId();
}
