package com.taldenia.client.runtime.layout;

import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.runtime.dispatch.HorizontalAlignment;
import com.taldenia.client.runtime.dispatch.RectangleUtil;
import com.taldenia.client.runtime.dispatch.VerticalAlignment;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A box holding a surface together with its
 * alignment, padding and scaling.
 */
public class LayoutBox {
	
	/** The size of the content */
	private final Rectangle bounds = new Rectangle();
	
	/**
	 * Space between the bounds and the content.
	 */
	private Insets padding = new Insets(0, 0, 0, 0);

	// --- Layout atributes --- 
	
	/** The alignment of the box */
	private VerticalAlignment verticalAlign = VerticalAlignment.TOP;

	/** The alignment of the box */
	private HorizontalAlignment horizontalAlign = HorizontalAlignment.LEFT;
	
	/** The percentage to scale the image in X direction */
	private int scaleX = 100;
	
	/** The percentage to scale the image in Y direction */
	private int scaleY = 100;

	/**
	 * Surface to paint
	 */
	private PlatformImage content;

	/**
	 * Returns the content of the box in a format
	 * which can be painted on top of a surface.
	 */
	public PlatformImage getContent() {
		return content;
	}

	/**
	 * Replacing the content resets the bounds to the new image size at the origin, or to empty
	 * when null. Equal content changes nothing.
	 */
	public boolean setContent(PlatformImage newContent) {
		if (differs(content, newContent)) {
			content = newContent;
			int width = (content != null ? content.getWidth() : 0);
			int height = (content != null ? content.getHeight() : 0);
			setBounds(new Rectangle(0, 0, width, height));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return the horizontal alignment of the box
	 * contents.
	 * @return alignment left/right/center
	 */
	public HorizontalAlignment getHorizontalAlign() {
		return horizontalAlign;
	}
	
	public boolean setHorizontalAlign(HorizontalAlignment align) {
		if (align == null ) {
			throw new IllegalArgumentException("Alignment must not be null!");
		}
		if (!horizontalAlign.equals(align)) {
			horizontalAlign = align;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Return the vertical alignment of the box
	 * contents.
	 * @return alignment top/middle/bottom
	 */
	 
	public VerticalAlignment getVerticalAlign() {
		return verticalAlign;
	}
	
	public boolean setVerticalAlign(VerticalAlignment align) {
		if (align == null) {
			throw new IllegalArgumentException("Alignment must not be null!");
		}
		if (!verticalAlign.equals(align)) {
			verticalAlign = align;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the scaled image width.
	 * @return width corrected by the scaling
	 */
	public int getContentWidth() {
		return scaleWidth(bounds.width);
	}

	/**
	 * Returns the height of the image.
	 * @return height corrected by the scaling
	 */
	public int getContentHeight() {
		return scaleHeight(bounds.height);
	}

	public Rectangle getBounds() {
		// A copy, so callers cannot change the stored bounds.
		return new Rectangle(bounds);
	}
	
	public boolean setBounds(Rectangle newBounds) {
		if (!bounds.equals(newBounds)) {
			bounds.setBounds(newBounds);
			return true;
		} else {
			return false;
		}
	}

	public Insets getPadding() {
		// Returns the stored instance; changes made to it bypass setPadding.
		return padding;
	}
	
	public boolean setPadding(Insets padding) {
		if (!this.padding.equals(padding)) {
			this.padding = padding;
			return true;
		} else {
			return false;
		}
	}
	
	public boolean setScaleX(int image_x) {
		if (this.scaleX != image_x) {
			this.scaleX = image_x;
			return true;
		} else {
			return false;
		}
	}

	public int getScaleX() {
		return scaleX;
	}

	
	public boolean setScaleY(int image_y) {
		if (this.scaleY != image_y) {
			this.scaleY = image_y;
			return true;
		} else {
			return false;
		}
	}

	public int getScaleY() {
		return scaleY;
	}

	/**
	 * Places the box at the given point, aligned
	 * within the size of its own bounds.
	 * @param location the point where to place the box
	 * eg. in local or global space of the enclosing widget.
	 * @return the destination rectangle of the box in 
	 * the given coordinate space.
	 */
	public Rectangle placeAt(Point location) {
		return placeRect(location.x, location.y, bounds.width, bounds.height);
	}

	/**
	 * Places the box aligned within the given rectangle.
	 * @param outer the space where to place the box
	 * eg. in local or global space of the enclosing widget.
	 * @return the destination rectangle of the box in 
	 * the given coordinates.
	 */	
	public Rectangle placeWithin(Rectangle outer) {
		// Padding is taken from the available size only on the left and top.
		return placeRect(outer.x, outer.y, outer.width - padding.left, outer.height - padding.top);
	}

	private Rectangle placeRect(int x, int y, int outerWidth, int outerHeight) {
		int posX = alignX(x, outerWidth);
		int posY = alignY(y, outerHeight);
		// The size is the scaled content size, independent of the outer size.
		return new Rectangle(posX, posY, getContentWidth(), getContentHeight());
	}
	
	private int alignX(int offset, int width) {
		HorizontalAlignment currentAlign = getHorizontalAlign();
		// Padding is scaled with the content. CENTER with width 100 and content 40 puts the box at
		// posX + 30.
		int posX = offset + scaleWidth(padding.left);
		if ( HorizontalAlignment.LEFT == currentAlign ) {
			return posX;
		} 
		if ( HorizontalAlignment.CENTER == currentAlign ) {
			return posX + (width / 2) - (getContentWidth() / 2);
		}
		if ( HorizontalAlignment.RIGHT == currentAlign ) {
			return posX + width - getContentWidth();
		}
		// Reached only for alignment values beyond the three handled ones.
		throw new IllegalStateException("Unhandled alignment: " + currentAlign);
	}

	private int alignY(int offset, int height) {
		VerticalAlignment currentAlign = getVerticalAlign();
		int posY = offset + scaleHeight(padding.top);
		if ( VerticalAlignment.TOP == currentAlign ) {
			return posY;
		}
		if ( VerticalAlignment.CENTER == currentAlign ) {
			return posY + (height / 2) - (getContentHeight() / 2);
		}
		if ( VerticalAlignment.BOTTOM == currentAlign ) {
			return posY + height - getContentHeight();
		}
		throw new IllegalStateException("Unhandled alignment: " + currentAlign);
		}

	private int scaleWidth(int width) {
		return RectangleUtil.scaleRound(width, scaleX);
	}

	private int scaleHeight(int height) {
		return RectangleUtil.scaleRound(height, scaleY);
	}

	public boolean hasNoContent() {
		// Content without an image counts as empty.
		return content == null || content.getImage() == null;
	}

	public void clear() {
		setContent((PlatformImage) null);
		setPadding(new Insets(0,0,0,0));
	}
	
	private static boolean differs(PlatformImage a, PlatformImage b) {
		// Null-safe comparison: two nulls are equal.
		return a != null ? ! a.equals(b) : b != null;
	}
	
}
