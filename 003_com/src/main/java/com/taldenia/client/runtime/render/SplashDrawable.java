package com.taldenia.client.runtime.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * An object that is drawn on the splash screen.
 */
abstract class SplashDrawable implements RenderPart {

	private final edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean dirty = new edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean(true);

	/**
	 * This method is called when this element needs to paint
	 * itself.
	 * 
	 * @param platform
	 *            the platform providing rendering services.
	 * @param g
	 *            the graphics object to be used when painting.
	 */
	protected abstract void draw(OverlayRenderer platform, Graphics2D g);

	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible() {
		// Visibility here is the dirty state: an element is visible until it has been painted.
		return dirty.get();
	}

	public final void paint(final OverlayRenderer platform, final Graphics2D g, final Rectangle clip) {
		// Only elements meeting the clip are drawn and cleared; others stay dirty for a later
		// paint.
		if (clip.intersects(getFullBounds()))
		{
			draw(platform, g);
			// The flag is cleared after drawing, so a markDirty during draw may be lost.
			dirty.set(false);
		}
	}

	/**
	 * Marks this elements dirty, so it is scheduled to be re-drawn
	 * on the next frame.
	 */
	protected void markDirty() {
		dirty.set(true);
	}

    /**
     * Get visible bounds.
     */
    public abstract Rectangle getBounds();

    /**
     * Get maximum possible bounds, not taking into account things like
     * visibility.
     */
    public abstract Rectangle getFullBounds();
    
}
