package com.taldenia.client.platform.api;

import java.awt.Color;

/**
 * Represents a colored context.
 */
public interface Colored {

	/**
	 * Gets the currently set alpha level for this context.
	 * 
	 * @return An integer alpha level.
	 */
	int getAlpha();
	
	/**
	 * @return <code>true</code> if the colored context is fully opaque.
	 */
	boolean isOpaque();
	
	/**
	 * @return The colour used as the background of this context.
	 */
	Color getBackgroundColor();
	
}
