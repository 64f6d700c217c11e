package com.taldenia.client.platform.ui;

/**
 *	This interface represents elements that can be suspended and resumed.
 */
public interface Suspendable {

	/**
	 * Suspends the element; resume continues from that point.
	 */
	public void suspend();

	/**
	 * Continues from where suspend stopped the element.
	 */
	public void resume();
}
