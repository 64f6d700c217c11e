/*
 * Base for selection items: holds an order number, a cue time and a mutable active flag that the
 * selections and the updater toggle. Items sort by cue time alone, so the order number plays no
 * part in sorting.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.engine.time.CueTime;

public abstract class SelectionItem implements Comparable {
    private int order;
    private CueTime timing;
    private boolean active = false;

    protected SelectionItem(int order, CueTime timing) {
        this.order = order;
        this.timing = timing;
    }

    public CueTime getTiming() {
        return timing;
    }

    public int getOrder() {
        return order;
    }

    public int compareTo(Object o) {
        SelectionItem other = (SelectionItem) o;
        return getTiming().compareTo(other.getTiming());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
