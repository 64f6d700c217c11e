package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.bluray.media.RateFilter;
import com.taldenia.client.bluray.media.state.MediaController;
import com.taldenia.client.platform.media.MediaEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.RateChangeEvent;

public class RateChangeAdapter implements ControllerListener {

    private final MediaEventSink sink;
    private final MediaController player;
    private final RateFilter rateFilter;

    public RateChangeAdapter(MediaEventSink sink, MediaController player, RateFilter rateFilter) {
        this.sink = sink;
        this.player = player;
        this.rateFilter = rateFilter;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof RateChangeEvent) {
            // Rate is sent in thousandths, rounded: 1.5 becomes 1500, -2.0 becomes -2000, 1.0
            // becomes 1000.
            int rate = Math.round(1000.0F * ((RateChangeEvent) event).getRate());
            if (isRateAllowed(rate) && rateFilter.accept(rate)) {
                sink.onEvent(1007, rate);
            }
        }
    }

    /**
     * Normal speed reported while stopped is suppressed; every other rate, including 0, passes on
     * to the filter.
     */
    private boolean isRateAllowed(int rate) {
        if (player.getState().isStopped() && rate == 1000) {
            return false;
        }
        return true;
    }
}
