/*
 * Pairs a key with an array of colors; the array stays null until setColors is called.
 */
package com.taldenia.client.runtime.render;

import com.taldenia.client.platform.TransparentColor;

class PaletteEntry
{
	private final short key;
	private TransparentColor[] colors;

	public PaletteEntry(short key)
	{
		super();
		this.key = key;
	}

	public void setColors(TransparentColor[] colors)
	{
		this.colors = colors;
	}

	public short getKey()
	{
		return key;
	}

	public TransparentColor[] getColors()
	{
		return colors;
	}
}
