package com.taldenia.client.platform.ui;

/**
 * Represents something that can be drawn onto a drawing context.
 */
public interface ImageSurface {

	/**
	 * <p>Erases the background of the drawable.</p>
	 */
	void erase();

	/**
	 * Paints the drawable to the drawing surface.
	 * 
	 * @param translucent Flag for whether foreground is translucent.
	 */
	void draw(boolean translucent);

	/**
	 * Attaches a handle to a background image.
	 * 
	 * @param image A handle to a background image
	 */
	void setImage(Marker image);

	/**
	 * <p>Notifies the drawable that it will no longer be on the display.</p>
	 */
	void dispose();
}
