/*
 * Holds the geometry, colour indexes, text layout values and frame index list of one box read from
 * a shape record, and paints it through the renderer's text routine. The parser fills every field
 * through the setters, in the order the record stores them. Both bounds rectangles come straight
 * from x, y, width and height. getBounds turns empty once a paint has cleared the inherited dirty
 * flag.
 */
package com.taldenia.client.runtime.render;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A box to be drawn on the splash screen loader.
 * Attributes 1-6 are the cell as in a sprite object (fill colour, border width and height, border
 * colour, corner width and height), 7 the text colour, 14 the font size, 8-11 alignment, x and y
 * padding and line alignment; 12 and 13 are not used.
 */
class SplashBox extends SplashDrawable {
	/** The x location of the box. */
	private short x;
	/**
	 * Top edge, in the same units as x; together with width and height it forms both bounds
	 * rectangles.
	 */
	private short y;
	private short width;
	private short height;
	/**
	 * Kept as the index read from the record; this class does not turn it into a colour.
	 */
	private short backgroundColorIndex;
	private short borderWidth;
	private short borderHeight;
	private short borderColorIndex;
	private short cornerWidth;
	private short cornerHeight;
	private short textColorIndex;
	private short alignment;
	private short paddingX;
	private short paddingY;
	private short lineAlignment;
	private short attr12;
	private short attr13;
	/**
	 * Read from the record directly after the text colour index, although it is declared last
	 * here.
	 */
	private short fontSize;

	/** Frame indexes used by the box. */
	private short[] frameIndexes;

	public short getY() {
		return y;
	}

	public void setY(final short y) {
		this.y = y;
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(final short width) {
		this.width = width;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(final short height) {
		this.height = height;
	}

	public short getBackgroundColorIndex() {
		return backgroundColorIndex;
	}

	public void setBackgroundColorIndex(final short backgroundColorIndex) {
		this.backgroundColorIndex = backgroundColorIndex;
	}

	public short getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(final short borderWidth) {
		this.borderWidth = borderWidth;
	}

	public short getBorderHeight() {
		return borderHeight;
	}

	public void setBorderHeight(final short borderHeight) {
		this.borderHeight = borderHeight;
	}

	public short getBorderColorIndex() {
		return borderColorIndex;
	}

	public void setBorderColorIndex(final short borderColorIndex) {
		this.borderColorIndex = borderColorIndex;
	}

	public short getCornerWidth() {
		return cornerWidth;
	}

	public void setCornerWidth(final short cornerWidth) {
		this.cornerWidth = cornerWidth;
	}

	public short getCornerHeight() {
		return cornerHeight;
	}

	public void setCornerHeight(final short cornerHeight) {
		this.cornerHeight = cornerHeight;
	}

	public short getTextColorIndex() {
		return textColorIndex;
	}

	public void setTextColorIndex(final short textColorIndex) {
		this.textColorIndex = textColorIndex;
	}

	public short getAlignment() {
		return alignment;
	}

	public void setAlignment(final short alignment) {
		this.alignment = alignment;
	}

	public short getPaddingX() {
		return paddingX;
	}

	public void setPaddingX(final short paddingX) {
		this.paddingX = paddingX;
	}

	public short getPaddingY() {
		return paddingY;
	}

	public void setPaddingY(final short paddingY) {
		this.paddingY = paddingY;
	}

	public short getLineAlignment() {
		return lineAlignment;
	}

	public void setLineAlignment(final short lineAlignment) {
		this.lineAlignment = lineAlignment;
	}

	public void setAttr12(final short attr12) {
		this.attr12 = attr12;
	}

	public void setAttr13(final short attr13) {
		this.attr13 = attr13;
	}

	/**
	 * Returns the array itself, so the caller shares it with this box.
	 */
	public short[] getFrameIndexes() {
		return frameIndexes;
	}

	public void setFrameIndexes(final short[] frameIndexes) {
		this.frameIndexes = frameIndexes;
	}

	public void setFontSize(final short fontSize) {
		this.fontSize = fontSize;
	}

	public short getFontSize() {
		return fontSize;
	}

	public short getX() {
		return x;
	}

	public void setX(final short x) {
		this.x = x;
	}

	/**
	 * SplashDrawable.paint calls this only when the clip meets getFullBounds, and it clears the
	 * dirty flag right after.
	 */
	protected void draw(final OverlayRenderer platform, final Graphics2D g) {
		platform.paintText(this, g);
	}

	/**
	 * {@inheritDoc}
	 */
	public Rectangle getBounds() {
		// isVisible reports the inherited dirty flag. Example: a 40x20 box at (10,5) reports
		// (10,5,40,20) before its first paint and an empty rectangle after it, until markDirty is
		// called again.
		if (isVisible()) {
			return new Rectangle(x, y, width, height);
		}
		return new Rectangle();
	}

    /**
     * Ignores the dirty flag, and paint tests the clip against this rectangle, so a box that is no
     * longer dirty is still redrawn when its area is in the clip.
     */
    public Rectangle getFullBounds() {
        return new Rectangle(x, y, width, height);
    }
	

}
