package com.taldenia.client.runtime.tvs.format.objects.headers;

import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;

/**
 * Fields of a screen record shared with the timeline object read after it; the window position
 * and size are the inherited ones.
 */
public class PageState extends StateData
{
	public boolean focusWrap;
	public boolean retainFocus;
	/**
	 * modal is an int while the other flags are boolean, so it can hold values beyond on and off.
	 */
	public int modal;
	public boolean hidden;
	public int backgroundColor;
	public int borderColor;
	public int textEventId;
	public int font;
	/**
	 * Offset and length are stored with no check against each other or against any buffer.
	 */
	public int textOffset;
	public int textLength;
	public int textWidth;
	public int textHeight;
}
