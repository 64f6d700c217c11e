/*
 * A surface that attaches renderables, places graphics on a Layer, and invalidates rectangular
 * areas.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.graphics.Graphic;
import java.awt.Rectangle;

public interface RenderSurface {
	void attach(Renderable renderable);

	void place(Graphic graphic, Layer layer);

	void invalidate(Rectangle area);
}
