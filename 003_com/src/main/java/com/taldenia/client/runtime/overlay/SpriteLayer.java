/*
 * Paints one cell described by a CellMetrics. Each setter forwards to a CellMetrics setter and
 * calls markLayoutChanged only when that setter returns true, and paintContent draws the cell at
 * getBounds.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.layout.CellMetrics;
import com.taldenia.client.runtime.render2.Painter;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SpriteLayer extends SizedElement {

	/**
	 * The class responsible for rendering (scaling, transforming) the object
	 * onto the display
	 */
	protected final CellMetrics drawer;

	/**
	 * The first argument, bounds, goes to the superclass second, after id.
	 */
	public SpriteLayer(final int bounds, final int id,
			final PlaneArray pgm, final KeyClassifier store) {
		super(id, bounds, store);
		// Built from the PlaneArray and the inherited manager.
		this.drawer = new CellMetrics(pgm, this.manager);
	}

	/**
	 * Setter names differ from the CellMetrics ones, e.g. setWidthValue calls setRow and
	 * setHeightValue calls setWidth.
	 */
	public void setWidthValue(final int width) {
		if (this.drawer.setRow(width)) {
			this.markLayoutChanged();
		}
	}

	public int getWidthValue() {
		return this.drawer.getRow();
	}

	public final void setHeightValue(final int height) {
		if (this.drawer.setWidth(height)) {
			this.markLayoutChanged();
		}
	}

	public int getHeightValue() {
		return this.drawer.getWidth();
	}

	public final void setDepthValue(final int depth) {
		if (this.drawer.setHeight(depth)) {
			this.markLayoutChanged();
		}
	}

	public int getDepthValue() {
		return this.drawer.getHeight();
	}

	public void setRotationValue(final int rotation) {
		if (this.drawer.setColumn(rotation)) {
			this.markLayoutChanged();
		}
	}

	public int getRotationValue() {
		return this.drawer.getColumn();
	}

	public final void setScaleValue(final int width) {
		if (this.drawer.setPreferredWidth(width)) {
			this.markLayoutChanged();
		}
	}

	public int getScaleValue() {
		return this.drawer.getPreferredWidth();
	}

	public final void setAlphaValue(final int height) {
		if (this.drawer.setPreferredHeight(height)) {
			this.markLayoutChanged();
		}
	}

	public int getAlphaValue() {
		return this.drawer.getPreferredHeight();
	}

	protected void paintContent(final Graphics2D graphics2d, final Painter painter2d, final Rectangle clip) {
		// The clip is not used; the whole cell is painted at the current bounds.
		painter2d.paintCell(this.drawer, this.getBounds());
	}
	


}
