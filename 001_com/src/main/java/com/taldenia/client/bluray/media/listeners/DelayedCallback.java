package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.bluray.media.RateFilter;
import com.taldenia.client.platform.media.MediaEventSink;

/**
 * Holds a rate until fire is called, then reports it only if the filter accepts it at that time.
 */
public class DelayedCallback implements Callback {
    private final MediaEventSink sink;
    private final RateFilter rateFilter;
    private final int rate;

    public DelayedCallback(MediaEventSink sink, RateFilter rateFilter, int rate) {
        this.sink = sink;
        this.rateFilter = rateFilter;
        this.rate = rate;
    }

    public void fire() {
        if (rateFilter.accept(rate)) {
            sink.onEvent(1007, rate);
        }
    }
}
