/*
 * Callback holding a fixed rate. When fired, it sends platform event 1007 with that rate, but only
 * when the tracker's updateValue returns true for it; otherwise nothing is sent.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.client.bluray.media.ValueChangeTracker;
import com.taldenia.client.platform.ui.PlatformEventSink;

public class DelayedCallback implements Callback {
    private final PlatformEventSink sink;
    private final ValueChangeTracker rateFilter;
    private final int rate;

    public DelayedCallback(PlatformEventSink sink, ValueChangeTracker rateFilter, int rate) {
        this.sink = sink;
        this.rateFilter = rateFilter;
        this.rate = rate;
    }

    public void fire() {
        if (rateFilter.updateValue(rate)) {
            sink.sendEvent(1007, rate);
        }
    }
}
