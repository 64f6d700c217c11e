package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.ui.KeyHandler;
import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.osd.OsdObject;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * A top element of a tree (a screen or the window): covers a fixed area, owns the function
 * registry of its objects and is drawn as one object of the OSD.
 */
public abstract class InteractiveElement extends ElementContainer implements OsdObject, KeyHandler {

	/**
	 * Copied in the constructor, so later changes to the caller's rectangle do not move the
	 * element.
	 */
	private final Rectangle area;
	private final FunctionRegistry settings;

	public InteractiveElement(final int type, final int id, final Rectangle bounds,
			final FunctionRegistry settings, final KeyClassifier manager) {
		super(type, id, manager);
		this.area = new Rectangle(bounds);
		this.settings = settings;
	}

	public FunctionRegistry getSettings() {
		return this.settings;
	}

	/**
	 * The bounds are always the fixed area, whatever the children cover.
	 */
	public Rectangle computeBounds() {
		return new Rectangle(this.area);
	}

	/**
	 * Keys reach the script through the key mapper and the executor; the element only takes part
	 * in the handler list while it is shown.
	 */
	public void handleKey(final KeyEvent event, final boolean repeat) {
	}

	/**
	 * Hands the tree over to the display: every element is painted again on the next frame.
	 */
	public void onShown() {
		// requestRepaint marks each element dirty, so the next collection reports every area in
		// the tree.
		this.requestRepaint();
		this.repaintTree(this);
	}

	private void repaintTree(final ElementContainer container) {
		for (int i = 0; i < container.children.size(); i++) {
			final Object child = container.children.get(i);
			if (child instanceof ElementContainer) {
				// Depth first: a child container's descendants are marked before the child itself.
				this.repaintTree((ElementContainer) child);
			}
			if (child instanceof ViewElement) {
				((ViewElement) child).requestRepaint();
			}
		}
	}

	/**
	 * Called when the tree is taken off the display: nothing of it is on screen any more.
	 */
	public void onHidden() {
		// With no last-painted area, the next collection reports no old area to erase.
		this.clearContentBounds();
	}
}
