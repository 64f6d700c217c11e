/*
 * Contract for things painted on the overlay: they report dirty rectangles into a list, paint
 * within a given area, and can be hidden.
 */
package com.taldenia.client.runtime.osd;

import com.taldenia.client.runtime.dispatch.Handler;
import com.taldenia.client.runtime.render2.Painter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

public interface OsdDrawable extends Handler {
  void paint(Graphics2D g, Painter r, Rectangle area);
  void collectRects(List rects);
  void hide();
}
