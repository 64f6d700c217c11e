/*
 * Ends a playback session. The controller, cast to Clock, is stopped only while the session
 * reports running, and the session is then closed in every case.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.media.playback.PlaybackSession;

import javax.media.Clock;
import javax.media.Controller;

public class PlaybackStopper {
    private final Controller controller;
    private final PlaybackSession session;

    public PlaybackStopper(Controller controller, PlaybackSession session) {
        this.controller = controller;
        this.session = session;
    }

    public void stopPlayback() {
        if (session.getState().isRunning()) {
            ((Clock) controller).stop();
        }
        session.close();
    }
}
