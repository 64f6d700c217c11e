/*
 * Flushes the on-screen display updater each time the player reports a MediaPresentedEvent or a
 * subclass of it, and ignores every other controller event.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.runtime.osd.OsdUpdater;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

import org.davic.media.MediaPresentedEvent;

public class MediaPresentedListener implements ControllerListener {
    private final OsdUpdater sink;

    public MediaPresentedListener(OsdUpdater sink) {
        this.sink = sink;
    }

    @Override
    public void controllerUpdate(ControllerEvent controllerEvent) {
        if (controllerEvent instanceof MediaPresentedEvent) {
            sink.flush();
        }
    }
}
