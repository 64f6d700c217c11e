/*
 * A scaled item that sends painting to the renderer's fading routine. getBounds returns the full
 * bounds whether or not the item is dirty, and getScaledBounds is empty only while no child is
 * set.
 */
package com.taldenia.client.runtime.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.taldenia.client.runtime.model.layout.Direction;
import com.taldenia.client.runtime.model.layout.Region;

class FadingObject extends ScaledItem {

	FadingObject(final Region region, final Direction direction, final short child) {
		// The constructor receives region first, but ScaledItem takes direction first, so the
		// arguments are passed in swapped order.
		super(direction, region, child);
	}

	protected void draw(final OverlayRenderer renderer, final Graphics2D g) {
		renderer.paintFading(this, g);
	}

	/**
	 * {@inheritDoc}
	 */
	public Rectangle getBounds() {
		return getFullBounds();
	}

	/**
	 * {@inheritDoc}
	 */
	public Rectangle getScaledBounds() {
		if (getChild() == null) {
			return new Rectangle(0, 0);
		}

		return getFullBounds();
	}
}
