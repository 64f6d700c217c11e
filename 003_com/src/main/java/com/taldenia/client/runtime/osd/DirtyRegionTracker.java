/*
 * Accumulates the regions of an overlay that need repainting. Rectangles added directly are
 * clipped to the clip bounds and folded into the five merged slots. Drawables registered with
 * addDrawable are asked for their rectangles only when getRects runs, and the set is then emptied.
 * The drawable set is guarded by its own monitor, while the slots are not synchronized.
 */
package com.taldenia.client.runtime.osd;

import com.taldenia.client.runtime.dispatch.RectangleUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DirtyRegionTracker {
   private static final Rectangle[] EMPTY = new Rectangle[0];
   private final RectangleSlots slots = new RectangleSlots();
   private final Set drawables = new HashSet();
   /**
    * Starts at zero size, so until setClipBounds is called each added rectangle is clipped against
    * a zero-size area.
    */
   private final Rectangle clipBounds = new Rectangle(0, 0, 0, 0);

   public void addDrawable(OsdDrawable drawable) {
      synchronized(this.drawables) {
         this.drawables.add(drawable);
      }

   }

   public void addRect(Rectangle rect) {
      if(rect != null) {
         Rectangle clipped = new Rectangle(rect);
         RectangleUtil.clip(clipped, this.clipBounds);
         this.slots.merge(clipped);
      }
   }

   /**
    * Returns the slots' own array, not a copy, so its rectangles change with later adds and with
    * clear.
    */
   public Rectangle[] getRects() {
      if(this.isEmpty()) {
         return EMPTY;
      }
      this.collectDrawables();
      return this.slots.getSlots();
   }

   // Pulls the dirty rectangles from every pending drawable into the slots.
   private void collectDrawables() {
      synchronized(this.drawables) {
         ArrayList rects = new ArrayList();
         Iterator it = this.drawables.iterator();

         while(it.hasNext()) {
            OsdDrawable drawable = (OsdDrawable)it.next();
            // The list is reused: addRects empties it after each drawable, so no rectangle is
            // added twice.
            drawable.collectRects(rects);
            this.addRects(rects);
         }

         this.drawables.clear();
      }
   }

   private void addRects(List rects) {
      Iterator it = rects.iterator();

      while(it.hasNext()) {
         Rectangle rect = (Rectangle)it.next();
         this.addRect(rect);
      }

      rects.clear();
   }

   public boolean isEmpty() {
      return this.slots.isEmpty() && this.hasNoDrawables();
   }

   private boolean hasNoDrawables() {
      synchronized(this.drawables) {
         return this.drawables.isEmpty();
      }
   }

   public void clear() {
      this.slots.clear();
      synchronized(this.drawables) {
         this.drawables.clear();
      }

   }

   public void setClipBounds(Rectangle bounds) {
      this.clipBounds.setBounds(bounds);
   }
}
