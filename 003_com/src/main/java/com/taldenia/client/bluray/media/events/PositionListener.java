package com.taldenia.client.bluray.media.events;

import com.taldenia.client.bluray.media.ValueChangeTracker;
import com.taldenia.client.bluray.media.playback.PlaybackSession;
import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.RateChangeEvent;

/**
 * Reports rate changes as event 1007, in thousandths (1.5 becomes 1500), once per new rate.
 */
public class PositionListener implements ControllerListener {

    private final PlatformEventSink sink;
    private final PlaybackSession session;
    private final ValueChangeTracker rateTracker;

    public PositionListener(PlatformEventSink sink, PlaybackSession session, ValueChangeTracker rateTracker) {
        this.sink = sink;
        this.session = session;
        this.rateTracker = rateTracker;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof RateChangeEvent) {
            int rate = Math.round(1000.0F * ((RateChangeEvent) event).getRate());
            // Normal speed set before playback has started is not reported.
            if (!(session.getState().isInactive() && rate == 1000) && rateTracker.updateValue(rate)) {
                sink.sendEvent(1007, rate);
            }
        }
    }
}
