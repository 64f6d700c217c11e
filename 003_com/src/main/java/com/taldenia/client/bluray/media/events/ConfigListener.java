package com.taldenia.client.bluray.media.events;

import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DurationUpdateEvent;

/**
 * Reports a new media duration as event 1023, in whole seconds.
 */
public class ConfigListener implements ControllerListener {

    private final PlatformEventSink sink;

    public ConfigListener(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof DurationUpdateEvent) {
            sink.sendEvent(1023, (int) ((DurationUpdateEvent) event).getDuration().getSeconds());
        }
    }
}
