/*
 * Drives selection state from the playback position. On each position change during normal
 * playback it walks the registered selections, skips any that do not match the active resource,
 * and updates the rest by kind. Ordered selections fire one crossed item, ranged ones deactivate
 * and activate the items whose spans were left or entered, and single ones activate the latest
 * point reached. The window examined runs between the previous position and the current one, so
 * lastTime is updated after every pass.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.bluray.media.state.MediaState;
import com.taldenia.client.bluray.media.timing.PositionListener;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectionUpdater implements PositionListener {
    private final SelectionRegistry registry;
    // position of the previous update, -1 before the first one
    private long lastTime = -1L;

    public SelectionUpdater(SelectionRegistry registry) {
        this.registry = registry;
    }

    public void positionChanged(int event, int reserved, int index, float rate, MediaState state) {
        // A repeated position is skipped so that an unchanged window is not processed twice.
        if (state.isNotPlayingNormal() || event == getLastTime()) {
            return;
        }
        Collection pending = registry.getPending();
        synchronized (pending) {
            for (Iterator itr = pending.iterator(); itr.hasNext();) {
                TrackSelection selection = (TrackSelection) itr.next();
                updateItem(selection, event, rate);
            }
        }
        // Recorded only after every selection has run, so each update uses the previous position
        // as the other end of its window.
        setLastTime(event);
    }

    public void stateChanged(int event, MediaState state) {
    }

    public void modeChanged(boolean state, int event, MediaState state1) {
    }

    void updateItem(TrackSelection selection, long time, float rate) {
        if (!registry.isCurrent(selection)) {
            return;
        }
        if (selection.isOrdered()) {
            updateOrdered((OrderedSelection) selection, time, rate);
        } else if (selection.isRanged()) {
            updateRange((RangeSelection) selection, time, rate);
        } else if (selection.isSingle()) {
            updateSingle((SingleSelection) selection, time, rate);
        }
    }

    void updateOrdered(OrderedSelection selection, long time, float rate) {
        boolean forwards = (time > lastTime);
        // The window excludes its lower end. Example: with lastTime 1000, time 3000 and items at
        // 1000, 1500 and 3000, the matches are 1500 and 3000, and moving forwards picks 3000.
        // Moving backwards from 3000 to 1000 picks 1500.
        List matched = selection.findInRange(rate, Math.min(lastTime, time), Math.max(lastTime, time));
        Collections.sort(matched);
        if (matched.size() > 0) {
            SelectionItem item = null;
            if (forwards) {
                item = (SelectionItem) matched.get(matched.size() - 1);
            } else {
                item = (SelectionItem) matched.get(0);
            }
            selection.notifyListeners(item);
            selection.dispatch(registry, item);
        }
    }

    void updateRange(RangeSelection selection, long time, float rate) {
        boolean backwards = (time < lastTime);
        long end = Math.max(lastTime, time);
        long start = Math.min(lastTime, time);
        RangeItem first = (RangeItem) selection.findFirst(rate, start, end);
        RangeItem last = (RangeItem) selection.findLast(rate, start, end);
        RangeItem deactivate = backwards ? last : first;
        RangeItem activate = backwards ? first : last;
        // RangeSelection.dispatch sends the deactivate message only while the item is still
        // active, so the flag is cleared after the call, not before it.
        if (shouldDeactivate(deactivate, time, rate)) {
            selection.dispatch(registry, deactivate);
            deactivate.setActive(false);
        }
        if (shouldActivate(activate, time, rate)) {
            activate(selection, activate);
        }
        // Catches an item that is still inactive although its span covers the whole window, which
        // happens when neither of its boundaries was crossed.
        SelectionItem current = selection.findCurrent(rate, start, end);
        if (current != null && !current.isActive()) {
            activate(selection, current);
        }
    }

    protected void updateSingle(SingleSelection selection, long time, float rate) {
        PointItem item = (PointItem) selection.findActive(rate, time);
        // Example: with points at 0, 1000 and 2000 and time 1500, the point at 1000 is selected. A
        // position before the first point yields null, and nothing changes.
        if (item != null && !item.isActive()) {
            selection.notifyListeners(item);
            selection.dispatch(registry, item);
            item.setActive(true);
            selection.deselectOthers(item);
        }
    }

    private void activate(RangeSelection selection, SelectionItem item) {
        selection.notifyListeners(item);
        selection.dispatch(registry, item);
        item.setActive(true);
    }

    boolean shouldDeactivate(RangeItem item, long time, float rate) {
        // An item counts as active only inside [start, end), so reaching the end time exactly
        // deactivates it.
        return item != null && item.isActive() && (time >= item.getEnd().getTime(rate) || (time < item.getTiming().getTime(rate)));
    }

    boolean shouldActivate(RangeItem item, long time, float rate) {
        return item != null && !item.isActive() && (time >= item.getTiming().getTime(rate) && time <= item.getEnd().getTime(rate));
    }

    void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    long getLastTime() {
        return lastTime;
    }
}
