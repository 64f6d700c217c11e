/*
 * Track selection of RangeItems, each active from its start to its end. Dispatch toggles an item's
 * active flag and sends the matching message, and a range search reports an item when either of
 * its boundaries falls in the window.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.engine.messages.MessageSink;

import java.util.Iterator;
import java.util.List;

public class RangeSelection extends TrackSelection {
    public RangeSelection(int selectionId, List items) {
        super(selectionId, items);
    }

    /**
     * The message follows the flag as it stands on entry, so callers must not change the flag
     * before calling.
     */
    public void dispatch(MessageSink sink, SelectionItem item) {
        if (item.isActive()) {
            dispatchChange(sink, item);
            item.setActive(false);
        } else {
            dispatchUpdate(sink, item);
            item.setActive(true);
        }
    }

    protected void collectInRange(List found, SelectionItem item, long start, long end, float rate) {
        collectRangeItem(found, (RangeItem) item, start, end, rate);
    }

    /**
     * An item whose start and end both fall in the window is added twice, once for each boundary.
     */
    protected void collectRangeItem(List found, RangeItem item, long start, long end, float rate) {
        if (isInRange(item.getTiming(), start, end, rate)) found.add(item);
        if (isInRange(item.getEnd(), start, end, rate)) found.add(item);
    }

    public boolean isRanged() {
        return true;
    }

    /**
     * Returns the first item, in start order, that began at or before the window start and ends
     * after the window end, or null if there is none.
     */
    public SelectionItem findCurrent(float rate, long start, long end) {
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            RangeItem item = (RangeItem) itr.next();
            long startTime = item.getTiming().getTime(rate);
            long endTime = item.getEnd().getTime(rate);
            if ((startTime <= start) && (endTime > end)) {
                return item;
            }
        }
        return null;
    }

    public SelectionItem findActive() {
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            SelectionItem item = (SelectionItem) itr.next();
            if (item.isActive()) {
                return item;
            }
        }
        return null;
    }
}
