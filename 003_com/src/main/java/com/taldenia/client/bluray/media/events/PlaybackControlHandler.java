package com.taldenia.client.bluray.media.events;

import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.platform.ui.PlatformEventSink;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

/**
 * Reports marks (event 1020) and play items (event 1021). The first mark after a jump in time
 * clears the poller's jump flag.
 */
public class PlaybackControlHandler implements PlaybackListener {

    private final PlatformEventSink sink;
    private final PlaybackPoller poller;

    public PlaybackControlHandler(PlatformEventSink sink, PlaybackPoller poller) {
        this.sink = sink;
        this.poller = poller;
    }

    public void markReached(PlaybackMarkEvent event) {
        sink.sendEvent(1020, event.getMark());
        if (poller.isPaused()) {
            poller.resume();
        }
    }

    public void playItemReached(PlaybackPlayItemEvent event) {
        sink.sendEvent(1021, event.getPlayItem());
    }
}
