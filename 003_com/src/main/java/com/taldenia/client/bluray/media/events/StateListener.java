/*
 * Watches a JMF controller and reports an end-of-media event to the sink; all other controller
 * events are ignored.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.client.bluray.media.playback.PlaybackSession;
import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;

/**
 * Reports the end of the media to the sink, unless the session was never started.
 */
public class StateListener implements ControllerListener {

    private final PlatformEventSink sink;
    private final PlaybackSession session;

    public StateListener(PlatformEventSink sink, PlaybackSession session) {
        this.sink = sink;
        this.session = session;
    }

    public void controllerUpdate(ControllerEvent event) {
        // The session state is checked when the event arrives, so a session already stopped by
        // then produces no playbackCompleted call.
        if (event instanceof EndOfMediaEvent && !session.getState().isStopped()) {
            sink.playbackCompleted();
        }
    }
}
