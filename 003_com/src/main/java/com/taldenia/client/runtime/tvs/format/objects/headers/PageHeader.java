package com.taldenia.client.runtime.tvs.format.objects.headers;

import com.taldenia.client.runtime.state.StateData;

/**
 * Fields of a screen record (object type 1) that belong to the screen itself.
 */
public class PageHeader extends StateData
{
	/**
	 * These are public fields with no checks, so any value written here is kept as given.
	 */
	public boolean backgroundMode;
	public int loopNavigation;
	public int persistent;
	public int pageId;
	public int triggerEventId;
	public int defaultButton;
	public int transition;
	public int timeout;
}
