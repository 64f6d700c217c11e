package com.taldenia.client.bluray.media.events;

import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;

/**
 * Reports a data starved stop as event 1022 with the media time in milliseconds.
 */
public class ScaleListener implements ControllerListener {

    private final PlatformEventSink sink;

    public ScaleListener(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof DataStarvedEvent) {
            sink.sendEvent(1022, (int) (((DataStarvedEvent) event).getMediaTime().getNanoseconds() / 1000000L));
        }
    }
}
