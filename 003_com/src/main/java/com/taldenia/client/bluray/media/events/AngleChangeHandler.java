package com.taldenia.client.bluray.media.events;

import com.taldenia.client.platform.ui.PlatformEventSink;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;

/**
 * Reports angle changes as event 1002; starts at angle 1, so a first change to 1 is not sent.
 */
public class AngleChangeHandler implements AngleChangeListener {

    private final PlatformEventSink sink;
    private int lastAngle = 1;

    public AngleChangeHandler(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void angleChange(AngleChangeEvent event) {
        int angle = event.getAngle();
        if (angle != lastAngle) {
            sink.sendEvent(1002, angle);
            lastAngle = angle;
        }
    }
}
