/*
 * Groups ViewElement children and paints them either directly or, once caching is requested, into
 * an offscreen image drawn as a single box. cacheNow only raises a request; isCacheReady, which
 * paintContent calls on every paint, allocates an image sized to the union of the renderable
 * children's bounds. It also reports when a full redraw is due. Child unions are built lazily in
 * updateBounds and kept until invalidateTree marks them stale. While an image exists, the scaleX
 * and scaleY percentages (100 means unscaled) scale bounds around an anchor taken from renderMode.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.runtime.dispatch.ScaleAnchor;
import com.taldenia.client.runtime.dispatch.BoundsHandler;
import com.taldenia.client.runtime.dispatch.CacheControl;
import com.taldenia.client.runtime.dispatch.Scalable;
import com.taldenia.client.runtime.dispatch.EventType;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.RectangleUtil;
import com.taldenia.client.runtime.dispatch.ScaleControl;
import com.taldenia.client.runtime.render.RenderEvent;
import com.taldenia.client.runtime.layout.LayoutBox;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.client.runtime.render2.SurfacePainter;
import com.taldenia.util.logging.Logger;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class CachedOverlay extends ElementContainer implements CacheControl, ScaleControl,
		Scalable {

	private static final Logger LOG = Logger.getLogger(CachedOverlay.class);

	/**
	 * The image factory object used to create the image
	 */
	private final ImageManager cacheFactory;

	/**
	 * Flag determining if the object is visible or not
	 */
	private boolean pinned;

	/**
	 * The linked LayoutBox for the cache
	 */
	private final LayoutBox cacheBuffer;

	/**
	 * The bounds of the cached image
	 */
	private final Rectangle cachedBounds2;

	/**
	 * name of cached image
	 */
	private final String cacheName;

	/**
	 * image painter to hold child drawing to the cached image
	 */
	private Painter painter;

	/**
	 * The cached image
	 */
	private PlatformImage cacheImage;

	/**
	 * boolean for when the object requests that the image actually be cached.
	 * Cleared after cached
	 */
	private boolean cacheRequested;

	/**
	 * boolean determining if the image is actually cached or if it was released
	 */
	private boolean cacheReady;

	/**
	 * This render mode for translating the bounds
	 */
	private ScaleAnchor renderMode;

	/**
	 * scaling in x direction
	 */
	private int scaleX;

	/**
	 * scaling in y direction
	 */
	private int scaleY;

	/**
	 * The ZOrder for the sub-element
	 */
	private int zOrder;

	/**
	 * Flag set through setFlag
	 */
	private boolean flag;

	/**
	 * Bounds variables
	 */
	private final Rectangle boundsCache;
	/**
	 * Union of the renderable ViewElement children only; boundsCache holds the union of all of
	 * them.
	 */
	private final Rectangle visibleBounds;
	private boolean boundsCurrent;

	/**
	 * Starts with no image, no request, stale unions, the CENTER anchor and 100 percent on both
	 * axes, so isScaled stays false until an image exists.
	 */
	public CachedOverlay(final int id, final ImageManager factory, final KeyClassifier store) {
		super(3, id, store);
		this.cachedBounds2 = new Rectangle();
		this.cacheBuffer = new LayoutBox();
		this.painter = null;
		this.cacheImage = null;
		this.cacheRequested = false;
		this.cacheReady = false;
		this.boundsCache = new Rectangle();
		this.visibleBounds = new Rectangle();
		this.boundsCurrent = false;
		this.renderMode = ScaleAnchor.CENTER;
		this.scaleX = 100;
		this.scaleY = 100;
		this.flag = false;
		this.cacheFactory = factory;
		this.cacheName = "Overlay" + this.getId() + "CacheImg";
	}


	/**
	 * A nested CachedOverlay gets the level and then recurses into its own children, a ViewElement
	 * just gets it, and any other child is skipped.
	 */
	public void propagateLevel(final int alpha) {
		for (int i = 0; i < this.children.size(); i++) {
			final AbstractBox obj = (AbstractBox) this.children.get(i);
			if (obj instanceof CachedOverlay) {
				final CachedOverlay child = (CachedOverlay) obj;
				child.setTransparencyLevel(alpha);
				child.propagateLevel(alpha);
			} else if (obj instanceof ViewElement) {
				final ViewElement image = (ViewElement) obj;
				image.setTransparencyLevel(alpha);
			}
		}
	}


	public final int getZOrder() {
		return this.zOrder;
	}

	/**
	 * @param zOrder
	 *            The zOrder to set.
	 */
	public final void setZOrder(final int zOrder) {
		this.zOrder = zOrder;
	}

	/**
	 * @param pinned
	 *            The pinned flag to set.
	 */
	public final void setPinned(final boolean pinned) {
		this.pinned = pinned;
	}

	/**
	 * @return Returns the pinned flag.
	 */
	public boolean isPinned() {
		return this.pinned;
	}

	/**
	 * Children are handled before the superclass reacts to the move; cached bounds are refreshed
	 * only while an image exists.
	 */
	protected void onPositionChanged(final boolean parentChanged) {
		for (int i = 0; i < this.children.size(); i++) {
			final AbstractBox obj = (AbstractBox) this.children.get(i);

			if (obj instanceof ViewElement) {
				final ViewElement sizedObj = (ViewElement) obj;
				this.setSize(sizedObj);

				// when this container holds a cache image
				if (this.hasCacheImage()) {
					sizedObj.updateCachedBounds();
				}
			}
		}

		super.onPositionChanged(parentChanged);
	}

	public void setFlag(final boolean flag) {
		this.flag = flag;	
	}

	/**
	 * Copies because getVisibleBounds returns the shared field, which scaling would change in
	 * place.
	 */
	public Rectangle computeBounds() {
		// make content bounds a copy of the the cached bounds
		final Rectangle bounds = new Rectangle(this.getVisibleBounds());

		if (this.isScaled()) {
			scaleAroundPoint(bounds, this.getOrigin(), this.scaleX, this.scaleY);
		}

		// Return the full bounds
		return bounds;
	}

	protected void invalidateBounds() {
		this.invalidateTree(false);
	}

	/**
	 * An unforced call returns when the bounds are already marked invalid, so repeated
	 * invalidations skip the walk; a forced one always clears the superclass bounds, the unions
	 * and each ViewElement child.
	 */
	private void invalidateTree(final boolean forced) {
		if (!forced && !this.isBoundsValid()) {
			return;
		}

		super.invalidateBounds();
		this.markBoundsStale();

		for (int i = 0; i < this.children.size(); i++) {
			final AbstractBox child = (AbstractBox) this.children.get(i);
			if (child instanceof ViewElement) {
				((ViewElement) child).invalidateBounds();
			}
		}
	}

	private void markBoundsStale() {
		this.boundsCurrent = false;
	}


	/**
	 * Forcing matters because the bounds may already be marked invalid, which would make the
	 * unforced path skip the children.
	 */
	public void dispatchEvent(final RenderEvent event, final EventType type) {
		if (EventType.ADDED.equals(type) || EventType.SHOWN.equals(type)) {
			this.invalidateTree(true);
		}

		super.dispatchEvent(event, type);
	}


	/**
	 * Changes r in place: scaled around the anchor and grown by a pixel per side when scaled, then
	 * padded; with no BoundsHandler the result is dropped.
	 */
	public void setBounds(final Rectangle r) {
		if (this.isScaled()) {
			scaleAroundPoint(r, this.getOrigin(), this.scaleX, this.scaleY);
			expandBounds(r);
		}

		if (this.hasPadding()) {
			applyPadding(r);
		}

		final BoundsHandler controller = this.getBoundsHandler();

		if (controller != null) {
			controller.setBounds(r);
		}
	}

	/**
	 * Returns the shared field, so callers must copy before changing it.
	 */
	private Rectangle getCachedBounds() {
		this.updateBounds();
		return this.boundsCache;
	}

	private Rectangle getVisibleBounds() {
		this.updateBounds();
		return this.visibleBounds;
	}

	/**
	 * Both unions start from empty rectangles, so with no ViewElement child, or none renderable,
	 * the result is empty at 0,0 and hasArea rejects it.
	 */
	private void updateBounds() {
		// Skips the recompute while the rectangles are still current; invalidateTree clears this state.
		if (this.boundsCurrent) {
			return;
		}

		final Rectangle bounds = new Rectangle();
		final Rectangle visible = new Rectangle();

		for (int i = 0; i < this.children.size(); i++) {
			final AbstractBox obj = (AbstractBox) this.children.get(i);
			if (obj instanceof ViewElement) {
				final ViewElement v = (ViewElement) obj;
				final Rectangle r = v.getBounds();
				unionInto(bounds, r);
				if (v.isRenderable()) {
					unionInto(visible, r);
				}
			}
		}

		this.boundsCache.setBounds(bounds);
		this.visibleBounds.setBounds(visible);
		this.boundsCurrent = true;
	}

	/**
	 * A cached or requested overlay also overlaps when its scaled content bounds meet the view.
	 */
	protected boolean overlaps(final Rectangle view) {
		return super.overlaps(view)
				|| (this.isCachedOrHeld() && this.getContentBounds().intersects(view));
	}


	/**
	 * Inverse scaling maps a dirty region in displayed coordinates back into the unscaled cache,
	 * around the same anchor.
	 */
	private void applyScale(final Rectangle bounds) {
		final int width = this.scaleToPercent(this.scaleX);
		final int height = this.scaleToPercent(this.scaleY);
		scaleAroundPoint(bounds, this.getOrigin(), width, height);
	}

	// Inverse of a percentage scale factor
	private int scaleToPercent(final int input) {
		// Float division then truncation: 200 gives 50, 150 gives 66.
		return (int) ((100.0f / input) * 100.0f);
	}

	/**
	 * (10, 10, 50, 20) becomes (9, 9, 52, 22).
	 */
	static void expandBounds(final Rectangle bounds) {
		bounds.x -= 1;
		bounds.y -= 1;
		bounds.width += 2;
		bounds.height += 2;
	}


	/**
	 * Uses boundsCache, which includes non-renderable children.
	 */
	private Point getOrigin() {
		final Rectangle bounds = this.getCachedBounds();

		return this.renderMode.anchorPoint(bounds);
	}

	/**
	 * Moves the anchor to the coordinate origin, scales there, and moves back, so the scale is
	 * relative to the anchor.
	 */
	private static void scaleAroundPoint(final Rectangle bounds,
			final Point origin, final int width, final int height) {
		RectangleUtil.translate(bounds, -origin.x, -origin.y);
		RectangleUtil.scale(bounds, width, height);
		RectangleUtil.translate(bounds, origin.x, origin.y);
	}

	protected void clearContentBounds() {
		super.clearContentBounds();

		// clear all the children
		for (int i = 0; i < this.children.size(); i++) {
			final AbstractBox child = (AbstractBox) this.children.get(i);
			if (child instanceof ViewElement) {
				((ViewElement) child).clearContentBounds();
			}
		}

	}




	/****************************************************************
	 * Cache code
	 ****************************************************************/

	public void cacheNow() {
		// A second call while a request or image exists only warns, so an existing image is never
		// replaced here.
		if (this.isCachedOrHeld()) {
			LOG.warn("This object is already cached and won't be cached a second time: " + this.cacheImage + "object id: " + this.getId());
			return;
		}

		// If the visible union has no area or creation throws, the request stays set and the next
		// paint's isCacheReady retries.
		this.cacheRequested = true;
		if (!this.isCacheReady()) {
			LOG.warn("This object could not be cached at this time: object id: " + this.getId());
		} else {
			LOG.info("Object cached: object id: " + this.getId() + ", width = " + this.visibleBounds.width + ", height = " + this.visibleBounds.height);
		}

		this.requestRepaint();
	}

	public void releaseCache() {
		this.freeCache();
		this.requestRepaint();
	}

	protected boolean isRequested() {
		return this.cacheRequested;
	}

	/**
	 * True from cacheNow until freeCache, including before the image is allocated.
	 */
	public boolean isCachedOrHeld() {
		return this.isRequested() || this.hasCacheImage();
	}

	protected boolean hasCacheImage() {
		return this.cacheImage != null;
	}


	public void setListener(final ScaleAnchor anchor) {
		if (this.renderMode != anchor) {
			this.renderMode = anchor;
			this.requestRepaint();
		}
	}


	public void setState(final int width) {
		if (this.scaleX != width) {
			this.scaleX = width;
			this.requestRepaint();
		}
	}


	/**
	 * Reports 100 without an image because scaling applies only to a cached overlay.
	 */
	public int getState() {
		return this.hasCacheImage() ? this.scaleX : 100;
	}


	public void setCount(final int height) {
		if (this.scaleY != height) {
			this.scaleY = height;
			this.requestRepaint();
		}
	}


	public int getCount() {
		return this.hasCacheImage() ? this.scaleY : 100;
	}

	private boolean isScaled() {
		return this.hasCacheImage() && ((this.scaleX != 100) || (this.scaleY != 100));
	}

	/**
	 * isCacheReady runs first because it may allocate the image for a pending request on this
	 * call. Right after an allocation the whole cached area is redrawn; otherwise only panelBounds
	 * is redrawn when needsRedraw holds. Without an image, alpha is reset and children are painted
	 * straight to the panel.
	 */
	protected void paintContent(final Graphics2D g, final Painter painter2, final Rectangle panelBounds) {

		final boolean cacheReady = this.isCacheReady();
		if (this.hasCacheImage()) {
			if (cacheReady || this.needsRedraw()) {

				final Rectangle r;
				if (cacheReady) {
					r = this.cachedBounds2;
				} else if (this.isScaled()) {
					r = panelBounds;
					// The inverse scale is applied to panelBounds in place: a copy that paint
					// hands over, so the dirty rectangle itself stays.
					this.applyScale(panelBounds);
				} else {
					r = panelBounds;
				}

				this.drawCached(r);
			}

			painter2.paintBox(this.cacheBuffer, this.getBounds());
		} else {
			painter2.setAlpha(1.0f);
			this.paintChildren(g, painter2, panelBounds);
		}
	}

	/**
	 * Needs the image and painter from createCache. Translation and clip are undone afterwards so
	 * the shared painter is left as found for the next call.
	 */
	void drawCached(final Rectangle r) {
		final Graphics2D g2 = this.cacheImage.getGraphics();
		final Rectangle savedClip = this.painter.getClip();
		final Rectangle localBounds = this.getVisibleBounds();

		this.painter.translate(localBounds.x, localBounds.y);
		this.painter.setClip(r);
		this.painter.clearArea(r);
		this.paintChildren(g2, this.painter, r);

		this.painter.translate(-localBounds.x, -localBounds.y);
		this.painter.setClip(savedClip);
		g2.dispose();
	}

	/**
	 * Zero or negative width or height means nothing to cache.
	 */
	private boolean hasArea(final Rectangle bounds) {
		if ((bounds.width <= 0) || (bounds.height <= 0)) {
			return false;
		}
		return true;
	}

	/**
	 * With an image, a resize reallocates, a mere move only updates cachedBounds2, and true is
	 * returned once while cacheReady is set, then false until the next allocation.
	 */
	public boolean isCacheReady() {
		if (this.isRequested()) {
			final Rectangle bounds = this.getVisibleBounds();
			if (!this.hasArea(bounds)) {
				return false;
			}
			return this.allocateCache(bounds);
		} else if (this.hasCacheImage()) {
			final Rectangle bounds = this.getVisibleBounds();
			if (!this.hasArea(bounds)) {
				return false;
			}
			if (this.sizeChanged(bounds)) {
				return this.allocateCache(bounds);
			}

			this.cachedBounds2.setBounds(bounds);

			if (this.cacheReady) {
				this.cacheReady = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Width and height only, so moving without resizing keeps the same image.
	 */
	private boolean sizeChanged(final Rectangle bounds) {
		return (bounds.width != this.cachedBounds2.width)
				|| (bounds.height != this.cachedBounds2.height);
	}

	/**
	 * Frees any old image first; success sets cacheReady so the next isCacheReady asks for a full
	 * redraw, while an ImageException returns false and leaves the fields unchanged.
	 */
	private boolean allocateCache(final Rectangle bounds) {
		this.freeCache();
		boolean success = true;

		try {
			success = this.createCache(bounds);
			this.cachedBounds2.setBounds(bounds);
			this.cacheRequested = false;
			this.cacheReady = true;
			this.recomputeBounds();
		} catch (final ImageException e) {
			// Keep going
			success = false;
			LOG.error("Exception attempting to create " + this.cacheName, e);
		}

		return success;
	}

	/**
	 * The SurfacePainter is what drawCached paints through, and cacheBuffer is the box
	 * paintContent draws.
	 */
	boolean createCache(final Rectangle bounds) throws ImageException {
		boolean success = true;

		this.cacheImage = this.cacheFactory.createBlankImage(this.cacheName, bounds.width, bounds.height);

		this.painter = new SurfacePainter(this.cacheImage);

		if (this.cacheImage.equals(null) || this.painter.equals(null)) {
			LOG.warn("Failed to allocate cached for object");
			success = false;
		}

		this.cacheBuffer.setContent(this.cacheImage);

		return success;
	}

	/**
	 * Does nothing without an image; otherwise the buffer is cleared before the image is released
	 * and disposed, and both flags are reset.
	 */
	void freeCache() {
		if (this.cacheImage != null) {
			this.cacheBuffer.clear();
			this.cacheFactory.releaseImage(this.cacheImage);
			this.cacheImage.dispose();
			this.cacheImage = null;
			this.cachedBounds2.setBounds(0, 0, 0, 0);
			this.cacheRequested = false;
			this.cacheReady = false;
		}
	}

	/**
	 * The image is freed before the superclass dispose.
	 */
	public void dispose() {
		this.freeCache();

		super.dispose();
	}

}
