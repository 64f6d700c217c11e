/*
 * Holds a plane's OSD objects sorted by layer and turns change notices into dirty regions.
 * Children call layout, which queues them with the tracker. paint then asks the tracker for merged
 * rectangles and repaints each one by clearing it and painting every child in ascending layer
 * order. The children set is guarded by lock, which is also held while children paint.
 */
package com.taldenia.client.runtime.osd;

import com.taldenia.client.runtime.dispatch.Handler;
import com.taldenia.client.runtime.dispatch.LayoutListener;
import com.taldenia.client.runtime.dispatch.LayoutMode;
import com.taldenia.client.runtime.render2.Painter;
import com.taldenia.util.logging.Logger;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class RootContainer implements LayoutListener {
  private static final Logger LOG = Logger.getLogger(RootContainer.class);
  /**
   * Objects whose layers have equal order compare equal, so the set holds at most one object per
   * layer order.
   */
  private final Set children = new TreeSet(new LayerComparator());
  private final Object lock = new Object();
  private final DirtyRegionTracker tracker;

  public RootContainer(DirtyRegionTracker tracker) {
    this.tracker = tracker;
  }

  public void setSize(Handler child) {
    synchronized(this.lock) {
      if(!(child instanceof OsdObject)) {
        throw new IllegalArgumentException("A RootContainer can only accept children of type " + OsdObject.class.getName());
      }

      // The container is set before the add, so even a rejected duplicate gets this root as its
      // container.
      child.handle(this);
      OsdObject object = (OsdObject)child;
      boolean notAdded = !this.children.add(object);
      if(notAdded) {
        LOG.warn("OsdObject already there and not added to OSD: " + object);
      }

    }
  }

  public void removeChild(Handler child) {
    synchronized(this.lock) {
      this.children.remove(child);
    }
  }

  public void removeAll() {
    synchronized(this.lock) {
      this.children.clear();
    }
  }

  /**
   * The mode is ignored; every notice queues the whole drawable for rectangle collection.
   */
  public void layout(OsdDrawable drawable, LayoutMode modeSet) {
    this.tracker.addDrawable(drawable);
  }

  public void setBounds(Rectangle r) {
  }

  public void reset() {
    this.removeAll();
  }

  public void addDirty(Rectangle rect) {
    this.tracker.addRect(rect);
  }

  public void setDirtyClip(Rectangle rect) {
    this.tracker.setClipBounds(rect);
  }

  public Rectangle[] paint(Graphics2D g, Painter painter) {
    Rectangle[] rects = this.tracker.getRects();

    for(int index = 0; index < rects.length; ++index) {
      Rectangle rect = rects[index];
      if(!rect.isEmpty()) {
        this.paintRegion(g, painter, rect);
      }
    }

    // The same array is returned so the caller can copy exactly these regions; hideAll empties it.
    return rects;
  }

  /**
   * The previous clip is restored afterwards, so each region is painted on its own.
   */
  private void paintRegion(Graphics2D g, Painter painter, Rectangle area) {
    Rectangle previousClip = painter.getClip();
    painter.setClip(area);
    painter.clearArea(area);
    this.paintChildren(g, painter, area);
    painter.setClip(previousClip);
  }

  private void paintChildren(Graphics2D g, Painter painter, Rectangle area) {
    synchronized(this.lock) {
      Iterator it = this.children.iterator();

      while(it.hasNext()) {
        OsdDrawable drawable = (OsdDrawable)it.next();
        drawable.paint(g, painter, area);
      }

    }
  }

  void hideAll() {
    this.tracker.clear();
    synchronized(this.lock) {
      Iterator it = this.children.iterator();

      while(it.hasNext()) {
        OsdDrawable drawable = (OsdDrawable)it.next();
        drawable.hide();
      }

    }
  }
}
