/*
 * Track selection of PointItems in which only the latest point reached is active.
 */
package com.taldenia.client.bluray.media.selection;

import java.util.Iterator;
import java.util.List;

public class SingleSelection extends TrackSelection {

    public SingleSelection(int selectionId, List items) {
        super(selectionId, items);
    }

    public boolean isSingle() {
        return true;
    }

    /**
     * Relies on the items being sorted by cue time and stops at the first point later than time.
     * Returns null when time comes before every point.
     */
    public SelectionItem findActive(float rate, long time) {
        SelectionItem last = null;
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            SelectionItem point = (SelectionItem) itr.next();
            if (point.getTiming().getTime(rate) > time) {
                break;
            }
            last = point;
        }
        return last;
    }

    /**
     * Compares items by identity and expects every item to be a PointItem.
     */
    public void deselectOthers(PointItem currentItem) {
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            PointItem item = (PointItem) itr.next();
            if (item != currentItem) {
                item.setActive(false);
            }
        }
    }
}
