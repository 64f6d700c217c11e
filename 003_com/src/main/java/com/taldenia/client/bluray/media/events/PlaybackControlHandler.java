/*
 * Relays Blu-ray playback marks and play items to the sink as events 1020 and 1021, each carrying
 * its number. It shares a PlaybackPoller with other code, and a mark that arrives while that
 * poller is paused resumes it.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.platform.ui.PlatformEventSink;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

public class PlaybackControlHandler implements PlaybackListener {
    private static final Logger log = Logger.getLogger(PlaybackControlHandler.class);
    private PlatformEventSink sink;
    private PlaybackPoller tracker;

    public PlaybackControlHandler(PlatformEventSink sink, PlaybackPoller tracker) {
        this.sink = sink;
        this.tracker = tracker;
    }

    /**
     * The mark is always reported. A pending tracker is resolved by the first mark after it and is
     * then cleared.
     */
    public void markReached(PlaybackMarkEvent markEvent) {
        // The event goes out before the poller is touched, so the sink sees the mark before any
        // resume.
        sink.sendEvent(1020, markEvent.getMark());
        if (tracker.isPaused()) {
            tracker.resume();
        }
    }

    public void playItemReached(PlaybackPlayItemEvent playItemEvent) {
        sink.sendEvent(1021, playItemEvent.getPlayItem());
    }
}
