/*
 * Reports data starvation to the sink as event 1022, with the media time in milliseconds.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;

public class ScaleListener implements ControllerListener {
    private final PlatformEventSink sink;

    public ScaleListener(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof DataStarvedEvent) {
            DataStarvedEvent dse = (DataStarvedEvent) event;
            // Nanoseconds divided by 1,000,000 with truncation, so 3,500,900,000 ns gives 3500.
            int position = (int) (dse.getMediaTime().getNanoseconds() / 1000000L);
            sink.sendEvent(1022, position);
        }
    }
}
