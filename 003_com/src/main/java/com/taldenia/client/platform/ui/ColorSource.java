package com.taldenia.client.platform.ui;

import java.awt.Color;

/**
 * Represents a colored context.
 */
public interface ColorSource {

	/**
	 * Gets the currently set alpha level for this context.
	 * 
	 * @return An integer alpha level.
	 */
	int getAlpha();

	/**
	 * @return <code>true</code> if the colored context is fully transparent.
	 */
	boolean isTransparent();

	/**
	 * @return The colour of this context.
	 */
	Color getColor();
}
