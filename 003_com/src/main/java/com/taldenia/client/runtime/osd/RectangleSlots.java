/*
 * Keeps at most five dirty rectangles, merging new ones into existing slots so the count stays
 * bounded; an empty slot counts as unused.
 */
package com.taldenia.client.runtime.osd;

import java.awt.Rectangle;

public class RectangleSlots {
   private final Rectangle[] slots = new Rectangle[5];

   public RectangleSlots() {
      for(int index = 0; index < this.slots.length; ++index) {
         this.slots[index] = new Rectangle();
      }

   }

   // Adds the rectangle to a free slot, or unites it with an existing slot when
   // the union wastes little area; otherwise grows the slot with the smallest union.
   public void merge(Rectangle rec) {
      if(!rec.isEmpty()) {
        boolean isAdded = false;
        // Starts at 2000000000 so any smaller union area is recorded as the best candidate.
        int recordSize = 2000000000;
        Rectangle tempRect = null;
        Rectangle smartSlotRect = null;
        int axisSize = rec.width * rec.height;

        for (int index = 0; index < this.slots.length; ++index) {
          Rectangle thisRect = this.slots[index];
          if (thisRect.isEmpty()) {
            if (tempRect == null)
              tempRect = thisRect;
          } else {
            if (thisRect.contains(rec)) {
              return;
            }

            // If rec covers several slots, the first is replaced by rec and the later ones are
            // emptied.
            if (rec.contains(thisRect)) {
              if (isAdded)
                thisRect.setBounds(0, 0, 0, 0);
              else {
                thisRect.setBounds(rec);
                isAdded = true;
            }
            } else {
              Rectangle rectUnion = rec.union(thisRect);
              int mergedSize = rectUnion.width * rectUnion.height;
              int thisRecordSize = axisSize + thisRect.width * thisRect.height;

              // Merges when the union exceeds the two areas by less than 10000: rec 100x100 at
              // (0,0) and a slot 100x100 at (100,0) give a 200x100 union, 20000 < 30000, so the
              // slot becomes the union.
              if (mergedSize < thisRecordSize + 10000) {
                thisRect.setBounds(rectUnion);
                return;
              }

              if (mergedSize < recordSize) {
                recordSize = mergedSize;
                smartSlotRect = thisRect;
              }
            }
          }
        }

        // When no slot took rec, the first free slot is used; otherwise the slot with the smallest
        // union grows to cover it.
        if (!isAdded) {
          if (tempRect != null)
            tempRect.setBounds(rec);
          else if (smartSlotRect != null)
            smartSlotRect.add(rec);
        }
      }
   }

   /**
    * Returns the internal array, so callers see and share the live rectangles.
    */
   public Rectangle[] getSlots() {
      return this.slots;
   }

   public boolean isEmpty() {
      for(int index = 0; index < this.slots.length; ++index) {
         if(!this.slots[index].isEmpty()) {
            return false;
         }
      }

      return true;
   }

   public void clear() {
      for(int index = 0; index < this.slots.length; ++index) {
         this.slots[index].setBounds(0, 0, 0, 0);
      }

   }
}
