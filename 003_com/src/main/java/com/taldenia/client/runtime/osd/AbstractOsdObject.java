/*
 * Base for on-screen objects that keeps the container passed to handle and reports changes to it;
 * fireChanged asks for a BOTH layout, and until handle is called every fire is dropped.
 */
package com.taldenia.client.runtime.osd;

import com.taldenia.client.runtime.dispatch.LayoutListener;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.render2.Painter;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

public abstract class AbstractOsdObject implements OsdObject {
  private LayoutListener container;

  public LayoutListener getContainer() {
    return this.container;
  }

  public void handle(LayoutListener l) {
    this.container = l;
  }

  protected void fireChanged() {
    fireEvent(LayoutMode.BOTH);
  }

  /**
   * With a RootContainer as container, layout just queues this object so its rectangles are
   * collected at the next paint.
   */
  protected void fireEvent(LayoutMode modeSet) {
    if(this.container != null) {
      this.container.layout(this, modeSet);
    }
  }

  public abstract OsdLayer getLayer();
  public abstract void hide();
  public abstract void paint(Graphics2D g, Painter r, Rectangle e);
  public abstract void collectRects(List e);
}
