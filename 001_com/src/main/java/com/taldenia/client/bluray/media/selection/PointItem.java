/*
 * Selection item at a single cue time, as used by SingleSelection.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.engine.time.CueTime;

public class PointItem extends SelectionItem {
    public PointItem(int order, CueTime timing) {
        super(order, timing);
    }
}
