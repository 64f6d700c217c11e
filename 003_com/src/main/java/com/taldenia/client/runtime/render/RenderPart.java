package com.taldenia.client.runtime.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 *
 * Interface that all disclosable drawable SplashObjects will satisfy
 *
 */
interface RenderPart
{
	/**
	 *
	 * @return true if the part is being drawn
	 */
	boolean isVisible();


	/**
	 *
	 * @return The visible constraining bounds
	 */
	Rectangle getBounds();

	/**
	 * Render the object
	 */
	void paint(OverlayRenderer renderer, Graphics2D g, Rectangle clip);
}
