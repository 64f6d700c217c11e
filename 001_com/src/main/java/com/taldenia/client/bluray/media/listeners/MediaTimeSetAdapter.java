/*
 * Listens to controller events and sends Toggle.OFF to the event sink when the media time is set
 * while the player's state reports that it is not stopped. Other events are ignored, and so are
 * time changes made while the player is stopped.
 */
package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.bluray.media.state.MediaController;
import com.taldenia.client.platform.media.MediaEventSink;
import com.taldenia.client.platform.api.Toggle;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.MediaTimeSetEvent;

public class MediaTimeSetAdapter implements ControllerListener {

    private final MediaEventSink sink;
    private final MediaController player;

    public MediaTimeSetAdapter(MediaEventSink sink, MediaController player) {
        this.sink = sink;
        this.player = player;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof MediaTimeSetEvent && player.getState().isNotStopped()) {
            sink.onToggle(Toggle.OFF);
        }
    }
}
