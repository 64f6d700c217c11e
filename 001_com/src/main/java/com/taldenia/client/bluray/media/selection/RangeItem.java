/*
 * Selection item that covers a span: the inherited timing is its start and end is its finish time.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.engine.time.CueTime;

public class RangeItem extends SelectionItem {
    private CueTime end;

    public RangeItem(int order, CueTime timing, CueTime end) {
        super(order, timing);
        this.end = end;
    }

    public CueTime getEnd() {
        return end;
    }
}
