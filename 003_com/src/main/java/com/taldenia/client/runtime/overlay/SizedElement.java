/*
 * Adds a stored width and height to an element whose position comes from ViewElement; its bounds
 * are the absolute position with that size at that corner.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.KeyClassifier;

import java.awt.Rectangle;

/**
 * An element with its own width and height at its position.
 */
public abstract class SizedElement extends ViewElement {

	/**
	 * Both start at 0, so the bounds stay empty until a size is set.
	 */
	private int width;
	private int height;

	public SizedElement(final int type, final int id, final KeyClassifier manager) {
		super(type, id, manager);
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * A layout change is reported only when the value differs, so setting the same width again
	 * reaches no parent.
	 */
	public void setWidth(final int width) {
		if (this.width != width) {
			this.width = width;
			this.markLayoutChanged();
		}
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(final int height) {
		if (this.height != height) {
			this.height = height;
			this.markLayoutChanged();
		}
	}

	public Rectangle computeBounds() {
		return new Rectangle(this.getAbsoluteX(), this.getAbsoluteY(), this.width, this.height);
	}
}
