/*
 * Text renderer that measures everything as 0 and draws nothing; only its key is stored.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.platform.ui.TextRenderer;

import java.awt.Graphics;

public class NullFont implements TextRenderer {
	private String text = "";
	
	public int getAscent() {
		return 0;
	}

	public int getDescent() {
		return 0;
	}

	public int getStringWidth(String text) {
		return 0;
	}

	public void prepare() { }

	public void drawText(Graphics graphics, ColorSource colorKey, String text, int x, int y) { }

	public boolean isBold() {
		return false;
	}


	public void setKey(String key) {
		this.text = key;
	}
	
	public String getKey() {
		return text;
	}

	/**
	 * No reference counting: retain and release always return 0 and nothing is freed.
	 */
	public int retain() {
		return 0;
	}

	public int release() {
		return 0;
	}

	public void returnToHandler() { }

	public void dispose() { }

	/**
	 * Every NullFont equals every other, whatever its key.
	 */
	public boolean equals(Object otherFont) {
		return otherFont instanceof NullFont;
	}

	public int getKerning(char c1, char c2) {
		return 0;
	}

}
