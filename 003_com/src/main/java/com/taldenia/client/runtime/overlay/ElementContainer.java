package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.BoundsHandler;
import com.taldenia.client.runtime.dispatch.EventType;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.LayoutListener;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.osd.OsdDrawable;
import com.taldenia.client.runtime.render.RenderEvent;
import com.taldenia.client.runtime.render2.Painter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * An element holding child boxes. Children are placed relative to the container's position and
 * painted in the order they were added. A child's areas to repaint pass through setBounds, where a
 * container may change them (padding, scaling), up to the top container, which keeps them until
 * the OSD collects them.
 */
public abstract class ElementContainer extends ViewElement implements LayoutListener {

	/**
	 * The child boxes (AbstractBox); only ViewElement children are placed and painted.
	 */
	protected final List children = new ArrayList();

	/**
	 * Areas to repaint that reached this container as the top of its tree.
	 */
	private final List pending = new ArrayList();

	/**
	 * Used only by a top container, whose payload is not an ElementContainer. Empty areas and
	 * areas with no listener are dropped, so pending only holds areas that someone will collect.
	 */
	private final BoundsHandler collector = new BoundsHandler() {
		public void setBounds(final Rectangle r) {
			final LayoutListener parent = ElementContainer.this.getPayload();
			if (parent != null && !r.isEmpty()) {
				// collectRects and dispose take the same lock, so an area added here is never lost
				// between copying and clearing.
				synchronized (ElementContainer.this.pending) {
					ElementContainer.this.pending.add(r);
				}
				// Reported as HORIZONTAL, so the listener repaints without treating it as a layout
				// change; the listener then takes the areas through collectRects.
				parent.layout(ElementContainer.this, LayoutMode.HORIZONTAL);
			}
		}
	};

	public ElementContainer(final int type, final int id, final KeyClassifier manager) {
		super(type, id, manager);
	}

	public void addChild(final AbstractBox child) {
		// The child is in the list before it is placed, so a layout report from the placement
		// finds it among this container's children.
		this.children.add(child);
		child.handle(this);
		if (child instanceof ViewElement) {
			final ViewElement element = (ViewElement) child;
			this.setSize(element);
			if (element instanceof ElementContainer) {
				((ElementContainer) element).dispatchEvent(new RenderEvent(element), EventType.ADDED);
			}
			// Called even when setSize did not move the child, because setOrigin reports only on a
			// real change; a new child's area is always reported.
			element.markLayoutChanged();
		}
	}

	public void removeChild(final AbstractBox child) {
		if (this.children.remove(child)) {
			if (child instanceof ViewElement) {
				// Copied because getContentBounds returns the element's live rectangle, which
				// onRemoved or dispose may clear.
				final Rectangle old = new Rectangle(((ViewElement) child).getContentBounds());
				if (!old.isEmpty()) {
					// The area the child last covered is sent up so what lies behind it gets
					// repainted.
					this.setBounds(old);
				}
			}
			child.onRemoved();
			// This container's bounds are the union of its children, so they must be recomputed
			// without the removed child.
			this.invalidateBounds();
		}
	}

	public List getChildren() {
		// Returns the live list; adding to it directly skips the placement and reporting done by
		// addChild.
		return this.children;
	}

	/**
	 * Places the child at this container's screen position.
	 */
	public void setSize(final ViewElement child) {
		// The child's screen position is this origin plus its own x and y. A container at (10, 20)
		// with a child at x = 5 gives an absolute x of 15.
		child.setOrigin(this.getAbsoluteX(), this.getAbsoluteY());
	}

	protected void onPositionChanged(final boolean parentChanged) {
		// Moving the container re-places every child; children that end up at the same origin
		// report nothing.
		for (int i = 0; i < this.children.size(); i++) {
			final Object child = this.children.get(i);
			if (child instanceof ViewElement) {
				this.setSize((ViewElement) child);
			}
		}
		super.onPositionChanged(parentChanged);
	}

	public void setVisible(final boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Only showing is passed down; hiding sends no event.
			this.dispatchEvent(new RenderEvent(this), EventType.SHOWN);
		}
	}

	/**
	 * Passes the event to the child containers.
	 */
	public void dispatchEvent(final RenderEvent event, final EventType type) {
		for (int i = 0; i < this.children.size(); i++) {
			final Object child = this.children.get(i);
			if (child instanceof ElementContainer) {
				((ElementContainer) child).dispatchEvent(event, type);
			}
		}
	}

	/**
	 * The union of the children's bounds.
	 */
	public Rectangle computeBounds() {
		// Starts empty, so a container with no sized children has empty bounds.
		final Rectangle r = new Rectangle();
		for (int i = 0; i < this.children.size(); i++) {
			final Object child = this.children.get(i);
			if (child instanceof ViewElement) {
				unionInto(r, ((ViewElement) child).getBounds());
			}
		}
		return r;
	}

	protected void recomputeBounds() {
		// Forces the union to be computed now rather than on the next read.
		this.invalidateBounds();
		this.getBounds();
	}

	/**
	 * Adds r to bounds; empty rectangles count as nothing.
	 */
	protected static void unionInto(final Rectangle bounds, final Rectangle r) {
		// Rectangle.add on an empty (0, 0, 0, 0) would stretch back to the origin. Adding (10, 10,
		// 5, 5) that way gives (0, 0, 15, 15) rather than (10, 10, 5, 5).
		if (r.isEmpty()) {
			return;
		}
		if (bounds.isEmpty()) {
			bounds.setBounds(r);
		} else {
			bounds.add(r);
		}
	}

	/**
	 * A child changed: take its areas to repaint now and pass them on.
	 */
	public void layout(final OsdDrawable drawable, final LayoutMode mode) {
		// Only a layout change can alter this container's union; a look change keeps the cached
		// bounds.
		if (LayoutMode.BOTH == mode) {
			this.invalidateBounds();
		}
		this.markRedraw();
		final List rects = new ArrayList();
		// The child's collectRects clears its dirty flag, so each change's areas are passed on
		// once.
		drawable.collectRects(rects);
		for (int i = 0; i < rects.size(); i++) {
			this.setBounds((Rectangle) rects.get(i));
		}
	}

	/**
	 * An area to repaint, in screen coordinates, coming from a child.
	 */
	public void setBounds(final Rectangle r) {
		// A child area outside the padding becomes an empty intersection, and the collector then
		// drops it.
		if (this.hasPadding()) {
			this.applyPadding(r);
		}
		final BoundsHandler controller = this.getBoundsHandler();
		if (controller != null) {
			controller.setBounds(r);
		}
	}

	/**
	 * The parent container, or for the top container the store the OSD collects from.
	 */
	protected BoundsHandler getBoundsHandler() {
		final LayoutListener parent = this.getPayload();
		if (parent instanceof ElementContainer) {
			return parent;
		}
		// The top of the tree stores areas itself until the OSD collects them.
		return this.collector;
	}

	public void collectRects(final List rects) {
		synchronized (this.pending) {
			// Copy and clear under one lock so no area is collected twice.
			rects.addAll(this.pending);
			this.pending.clear();
		}
		// This container's own old and new areas follow those of its children.
		super.collectRects(rects);
	}

	public void hide() {
		super.hide();
		// Hiding clears the redraw flag through the whole subtree.
		for (int i = 0; i < this.children.size(); i++) {
			final Object child = this.children.get(i);
			if (child instanceof ViewElement) {
				((ViewElement) child).hide();
			}
		}
	}

	protected void paintContent(final Graphics2D g, final Painter painter, final Rectangle area) {
		this.paintChildren(g, painter, area);
	}

	protected void paintChildren(final Graphics2D g, final Painter painter, final Rectangle area) {
		for (int i = 0; i < this.children.size(); i++) {
			final Object child = this.children.get(i);
			if (child instanceof ViewElement) {
				((ViewElement) child).paint(g, painter, area);
			}
		}
	}

	public void dispose() {
		// Children are disposed before the list is cleared; the pending areas are discarded with
		// them.
		for (int i = 0; i < this.children.size(); i++) {
			((AbstractBox) this.children.get(i)).dispose();
		}
		this.children.clear();
		synchronized (this.pending) {
			this.pending.clear();
		}
		super.dispose();
	}
}
