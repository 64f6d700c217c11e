/*
 * Forwards angle changes to the sink as event 1002, dropping any repeat of the last angle sent.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.client.platform.ui.PlatformEventSink;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;

public class AngleChangeHandler implements AngleChangeListener {

    private PlatformEventSink sink;
    /**
     * Starts at 1, so a first report of angle 1 sends nothing; angle 2 is sent, and a second 2
     * right after is dropped.
     */
    private int lastAngle = 1;

    public AngleChangeHandler(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void angleChange(AngleChangeEvent event) {
        reportAngle(event.getAngle());
    }

    void reportAngle(int angle) {
        if (angle != lastAngle) {
            sink.sendEvent(1002, angle);
            lastAngle = angle;
        }
    }
}
