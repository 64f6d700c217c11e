package com.taldenia.client.runtime.dispatch;

/**
 * An object that can hold the focus, and so receive the remote keys.
 */
public interface Focusable
{
	int getId();

	void setFocused(boolean focused);
}
