package com.taldenia.client.platform.ui;

import com.taldenia.client.platform.font.FontLoadException;
import com.taldenia.client.runtime.storage.Storage;

/**
 * Creates and releases fonts; image based and custom fonts are read from storage.
 */
public interface FontManager {

	/**
	 * Returns a built in font of the given size.
	 * 
	 * @param name The font name
	 * @param size The font size.
	 */
	TextRenderer getFont(String name, int size);

	/**
	 * Returns a styled built in font.
	 * 
	 * @param name The font name.
	 * @param bold Should the font be bold
	 * @param italic Should the font be italicised.
	 * @param size The font size.
	 */
	TextRenderer getStyledFont(String name, boolean bold, boolean italic, int size);

	/**
	 * Loads an image based (HCF) font; can throw FontLoadException, unlike the sized variant below.
	 */
	TextRenderer loadFont(final Storage store, final String name) throws FontLoadException;

	/**
	 * Loads a custom font of the given size through the disc's font index.
	 */
	TextRenderer loadFontSized(final Storage store, final String name, final int size);

	/**
	 * Each font obtained from this manager is handed back here. TextRenderer keeps a reference
	 * count, so one release may leave the font in use.
	 */
	void releaseFont(TextRenderer font);

	void clearFonts();
}
