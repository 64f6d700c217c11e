/*
 * Selection item with only an order and a cue time, adding nothing to its base.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.engine.time.CueTime;

public class TimedItem extends SelectionItem {
    public TimedItem(int order, CueTime timing) {
        super(order, timing);
    }
}
