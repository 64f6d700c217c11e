package com.taldenia.client.runtime.render2;

import com.taldenia.client.platform.image.PlatformImage;

/**
 * Painter drawing onto the graphics of a surface.
 */
public class SurfacePainter extends GraphicsPainter {
	
	/**
	 * Draws through the graphics obtained from the surface once, at construction.
	 */
	public SurfacePainter(PlatformImage surface) {
		super(surface.getGraphics());
	}
}
