package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.LayoutListener;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.render2.Painter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * A visible element of the scene: position relative to its parent's origin, visibility, opacity
 * level (0 opaque .. 255 transparent), an optional clip rectangle ("padding") and cached bounds.
 * Changes are reported to the parent, which passes the areas to repaint up to the OSD.
 */
public abstract class ViewElement extends AbstractBox implements OsdDrawable {

	/**
	 * Shared empty rectangle; it is only ever copied, never handed out.
	 */
	private static final Rectangle EMPTY = new Rectangle();

	private int x;
	private int y;
	private int originX;
	private int originY;
	private boolean visible;
	private int transparencyLevel;
	private int fixedMode;
	private boolean hasPadding;
	private final Rectangle padding = new Rectangle();
	private final Rectangle bounds = new Rectangle();
	/**
	 * False at first, so the first getBounds computes the bounds.
	 */
	private boolean boundsValid;
	/** The area this element covered when it was last painted. */
	private final Rectangle contentBounds = new Rectangle();
	/** Set by a change until its areas are collected. */
	private boolean dirty;
	/** Set by a change until the frame after it has been painted. */
	private boolean redraw;

	public ViewElement(final int type, final int id, final KeyClassifier manager) {
		super(type, id, manager);
	}

	/**
	 * The bounds in screen coordinates, computed when first needed after a change.
	 */
	public abstract Rectangle computeBounds();

	protected abstract void paintContent(Graphics2D g, Painter painter, Rectangle area);

	public Rectangle getBounds() {
		if (!this.boundsValid) {
			// Copied into the cached field. Callers get that field back and must not change it.
			this.bounds.setBounds(this.computeBounds());
			this.boundsValid = true;
		}
		return this.bounds;
	}

	protected void invalidateBounds() {
		this.boundsValid = false;
	}

	protected boolean isBoundsValid() {
		return this.boundsValid;
	}

	public void updateCachedBounds() {
		this.invalidateBounds();
		this.getBounds();
		this.redraw = true;
	}

	/**
	 * Called by the parent with its own screen position.
	 */
	void setOrigin(final int x, final int y) {
		if (this.originX != x || this.originY != y) {
			this.originX = x;
			this.originY = y;
			// true marks a move caused by the parent rather than by this element's own x or y.
			this.onPositionChanged(true);
		}
	}

	protected void onPositionChanged(final boolean parentChanged) {
		this.markLayoutChanged();
	}

	public int getAbsoluteX() {
		// Origin (100, 50) plus x = 5 gives 105.
		return this.originX + this.x;
	}

	public int getAbsoluteY() {
		return this.originY + this.y;
	}

	public int getX() {
		return this.x;
	}

	public void setX(final int x) {
		if (this.x != x) {
			this.x = x;
			this.onPositionChanged(false);
		}
	}

	public int getY() {
		return this.y;
	}

	public void setY(final int y) {
		if (this.y != y) {
			this.y = y;
			this.onPositionChanged(false);
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(final boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			// Visibility changes the look only; the parent's layout is kept.
			this.requestRepaint();
		}
	}

	public int getTransparencyLevel() {
		return this.transparencyLevel;
	}

	public void setTransparencyLevel(final int level) {
		if (this.transparencyLevel != level) {
			this.transparencyLevel = level;
			this.requestRepaint();
		}
	}

	public int getFixedMode() {
		return this.fixedMode;
	}

	public void setFixedMode(final int mode) {
		if (this.fixedMode != mode) {
			this.fixedMode = mode;
			this.requestRepaint();
		}
	}

	public boolean isFixedMode() {
		return this.fixedMode != 0;
	}

	/**
	 * Limits drawing to the given rectangle, placed like the element's own position.
	 */
	public void setPadding(final int x, final int y, final int width, final int height) {
		this.hasPadding = true;
		this.padding.setBounds(x, y, width, height);
		this.markLayoutChanged();
	}

	public Rectangle getPadding() {
		return this.padding;
	}

	protected boolean hasPadding() {
		return this.hasPadding;
	}

	/**
	 * Clips the given screen rectangle to the padding rectangle.
	 */
	protected void applyPadding(final Rectangle r) {
		// The padding is placed from the parent's origin, like x and y. Origin (100, 50) with
		// padding (10, 10, 40, 20) clips to (110, 60, 40, 20).
		r.setBounds(r.intersection(new Rectangle(this.originX + this.padding.x,
				this.originY + this.padding.y, this.padding.width, this.padding.height)));
	}

	/**
	 * Visible and not fully transparent.
	 */
	public boolean isRenderable() {
		// Level 255 is fully transparent, so nothing is painted.
		return this.visible && this.transparencyLevel < 255;
	}

	protected boolean overlaps(final Rectangle view) {
		return this.getBounds().intersects(view);
	}

	protected Rectangle getContentBounds() {
		return this.contentBounds;
	}

	protected void clearContentBounds() {
		this.contentBounds.setBounds(EMPTY);
	}

	protected void markRedraw() {
		this.redraw = true;
	}

	protected boolean needsRedraw() {
		return this.redraw;
	}

	/**
	 * The area the element covers on screen now.
	 */
	Rectangle getVisibleArea() {
		if (!this.isRenderable()) {
			// A hidden element covers nothing, so collectRects then reports only its old area.
			return new Rectangle(EMPTY);
		}
		final Rectangle r = new Rectangle(this.getBounds());
		if (this.hasPadding) {
			this.applyPadding(r);
		}
		return r;
	}

	/**
	 * Bounds changed: recompute them and repaint the old and the new area.
	 */
	public void markLayoutChanged() {
		this.invalidateBounds();
		// BOTH also makes the parent container drop its cached union.
		this.report(LayoutMode.BOTH);
	}

	/**
	 * Only the look changed: repaint the old and the new area. The element's own bounds are read
	 * again, as a look can size them (a cached group's scale and anchor); the parent's layout stays.
	 */
	public void requestRepaint() {
		this.invalidateBounds();
		this.report(LayoutMode.HORIZONTAL);
	}

	private void report(final LayoutMode mode) {
		// Set even without a parent; the areas wait until something collects them.
		this.dirty = true;
		this.redraw = true;
		final LayoutListener parent = this.getPayload();
		if (parent != null) {
			parent.layout(this, mode);
		}
	}

	public void collectRects(final List rects) {
		// Areas are reported once per change, however often they are collected.
		if (!this.dirty) {
			return;
		}
		this.dirty = false;
		// The old area is erased and the new one drawn; both are needed when the element moves.
		if (!this.contentBounds.isEmpty()) {
			rects.add(new Rectangle(this.contentBounds));
		}
		final Rectangle now = this.getVisibleArea();
		if (!now.isEmpty()) {
			rects.add(new Rectangle(now));
		}
		// Remembers the current area so the next change erases it.
		this.contentBounds.setBounds(now);
	}

	public void hide() {
		// Clears only redraw; a pending dirty area is still collected.
		this.redraw = false;
	}

	public void paint(final Graphics2D g, final Painter painter, final Rectangle area) {
		if (!this.isRenderable() || !this.overlaps(area)) {
			return;
		}
		// Clip and alpha are saved so the finally block restores them even if painting throws.
		final Rectangle clip = painter.getClip();
		final float alpha = painter.getAlpha();
		final Rectangle visibleArea = this.getVisibleArea();
		if (this.hasPadding) {
			// Clipping applies only with padding; otherwise children may paint beyond the bounds.
			painter.intersectClip(visibleArea);
		}
		// Alpha is multiplied down the tree. Alpha 1.0 with level 51 gives 204 / 255 = 0.8.
		painter.setAlpha(alpha * (255 - this.transparencyLevel) / 255f);
		try {
			// Given a copy, so paintContent cannot change the caller's area.
			this.paintContent(g, painter, new Rectangle(area));
		} finally {
			painter.setAlpha(alpha);
			painter.setClip(clip);
		}
		// Recorded after painting as the area to erase on the next change.
		this.contentBounds.setBounds(visibleArea);
	}

	public void dispose() {
		this.clearContentBounds();
		super.dispose();
	}
}
