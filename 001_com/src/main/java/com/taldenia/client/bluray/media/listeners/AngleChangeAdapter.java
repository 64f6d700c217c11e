package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.platform.media.MediaEventSink;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;

public class AngleChangeAdapter implements AngleChangeListener {

    private MediaEventSink sink;
    /**
     * Starts at 1, so an initial change to angle 1 is not reported.
     */
    private int lastAngle = 1;

    public AngleChangeAdapter(MediaEventSink sink) {
        this.sink = sink;
    }

    public void angleChange(AngleChangeEvent event) {
        reportAngle(event.getAngle());
    }

    /**
     * Reports only real changes, so repeated events for the same angle produce one 1002 event.
     */
    void reportAngle(int angle) {
        if (angle != lastAngle) {
            sink.onEvent(1002, angle);
            lastAngle = angle;
        }
    }
}
