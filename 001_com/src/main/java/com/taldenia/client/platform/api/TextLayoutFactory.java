package com.taldenia.client.platform.api;

import com.taldenia.client.platform.font.PlatformFontException;
import com.taldenia.client.runtime.store.ResourceStore;

/**
 * Creates and releases text layouts; localized layouts are read from a resource store.
 */
public interface TextLayoutFactory {

	/**
	 * Creates a {@link TextLayout} of the given size.
	 * 
	 * @param text The text to create
	 * @param fontSize The font size.
	 */
	TextLayout createLayout(String text, int fontSize);

	/**
	 * Creates a styled {@link TextLayout}.
	 * 
	 * @param text The text to create.
	 * @param bold Should the font be bold
	 * @param italic Should the font be italicised.
	 * @param fontSize The font size.
	 */
	TextLayout createStyledLayout(String text, boolean bold, boolean italic, int fontSize);

	/**
	 * Can throw PlatformFontException, unlike the sized variant below.
	 */
	TextLayout createLocalizedLayout(final ResourceStore store, final String resourceType) throws PlatformFontException;

	TextLayout createLocalizedLayoutWithSize(final ResourceStore store, final String resourceType, final int fontSize);

	void releaseLayout(TextLayout layout);

	void flushLayouts();

}
