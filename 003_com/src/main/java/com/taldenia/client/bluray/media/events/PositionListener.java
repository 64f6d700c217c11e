/*
 * Turns JMF rate changes into sink event 1007 with the rate in thousandths. It drops repeats
 * through the shared ValueChangeTracker and drops a normal-rate report while the session is
 * inactive.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.client.bluray.media.ValueChangeTracker;
import com.taldenia.client.bluray.media.playback.PlaybackSession;
import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.RateChangeEvent;

public class PositionListener implements ControllerListener {

    private final PlatformEventSink sink;
    private final PlaybackSession player;
    private final ValueChangeTracker rateFilter;

    public PositionListener(PlatformEventSink sink, PlaybackSession player, ValueChangeTracker rateFilter) {
        this.sink = sink;
        this.player = player;
        this.rateFilter = rateFilter;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof RateChangeEvent) {
            // Rate times 1000, rounded: 0.5 becomes 500, -2.0 becomes -2000 and 1.0 becomes 1000.
            int rate = Math.round(1000.0F * ((RateChangeEvent) event).getRate());
            // isRateAllowed runs first, so updateValue is never called for a blocked rate.
            if (isRateAllowed(rate) && rateFilter.updateValue(rate)) {
                sink.sendEvent(1007, rate);
            }
        }
    }

    private boolean isRateAllowed(int rate) {
        // isInactive holds in every state except playing, paused and scanning, so 1000 is dropped
        // in INACTIVE, STARTING and STOPPED among others.
        if (player.getState().isInactive() && rate == 1000) {
            return false;
        }
        return true;
    }
}
