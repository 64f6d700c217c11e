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
	private short y;
	private short width;
	private short height;
	private short attr1;
	private short attr2;
	private short attr3;
	private short attr4;
	private short attr5;
	private short attr6;
	private short attr7;
	private short attr8;
	private short attr9;
	private short attr10;
	private short attr11;
	private short attr12;
	private short attr13;
	private short attr14;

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
		return attr1;
	}

	public void setAttr1(final short attr1) {
		this.attr1 = attr1;
	}

	public short getBorderWidth() {
		return attr2;
	}

	public void setAttr2(final short attr2) {
		this.attr2 = attr2;
	}

	public short getBorderHeight() {
		return attr3;
	}

	public void setAttr3(final short attr3) {
		this.attr3 = attr3;
	}

	public short getBorderColorIndex() {
		return attr4;
	}

	public void setAttr4(final short attr4) {
		this.attr4 = attr4;
	}

	public short getCornerWidth() {
		return attr5;
	}

	public void setAttr5(final short attr5) {
		this.attr5 = attr5;
	}

	public short getCornerHeight() {
		return attr6;
	}

	public void setAttr6(final short attr6) {
		this.attr6 = attr6;
	}

	public short getTextColorIndex() {
		return attr7;
	}

	public void setAttr7(final short attr7) {
		this.attr7 = attr7;
	}

	public short getAlignment() {
		return attr8;
	}

	public void setAttr8(final short attr8) {
		this.attr8 = attr8;
	}

	public short getPaddingX() {
		return attr9;
	}

	public void setAttr9(final short attr9) {
		this.attr9 = attr9;
	}

	public short getPaddingY() {
		return attr10;
	}

	public void setAttr10(final short attr10) {
		this.attr10 = attr10;
	}

	public short getLineAlignment() {
		return attr11;
	}

	public void setAttr11(final short attr11) {
		this.attr11 = attr11;
	}

	public void setAttr12(final short attr12) {
		this.attr12 = attr12;
	}

	public void setAttr13(final short attr13) {
		this.attr13 = attr13;
	}

	public short[] getFrameIndexes() {
		return frameIndexes;
	}

	public void setFrameIndexes(final short[] frameIndexes) {
		this.frameIndexes = frameIndexes;
	}

	public void setAttr14(final short attr14) {
		this.attr14 = attr14;
	}

	public short getFontSize() {
		return attr14;
	}

	public short getX() {
		return x;
	}

	public void setX(final short x) {
		this.x = x;
	}

	protected void draw(final OverlayRenderer platform, final Graphics2D g) {
		platform.paintText(this, g);
	}

	/**
	 * {@inheritDoc}
	 */
	public Rectangle getBounds() {
		if (isVisible()) {
			return new Rectangle(x, y, width, height);
		}
		return new Rectangle();
	}

    public Rectangle getFullBounds() {
        return new Rectangle(x, y, width, height);
    }
	

}
