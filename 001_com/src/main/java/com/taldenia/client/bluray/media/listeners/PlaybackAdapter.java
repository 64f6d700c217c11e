package com.taldenia.client.bluray.media.listeners;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.media.timing.MarkTracker;
import com.taldenia.client.platform.media.MediaEventSink;
import com.taldenia.client.platform.api.Toggle;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

public class PlaybackAdapter implements PlaybackListener {
    private static final Logger log = Logger.getLogger(PlaybackAdapter.class);
    private MediaEventSink sink;
    private MarkTracker tracker;

    public PlaybackAdapter(MediaEventSink sink, MarkTracker tracker) {
        this.sink = sink;
        this.tracker = tracker;
    }

    /**
     * The mark is always reported. A pending tracker is resolved by the first mark after it and is
     * then cleared, so Toggle.OFF is sent once.
     */
    public void markReached(PlaybackMarkEvent markEvent) {
        sink.onEvent(1020, markEvent.getMark());
        if (tracker.isPending()) {
            sink.onToggle(Toggle.OFF);
            tracker.clear();
        }
    }

    public void playItemReached(PlaybackPlayItemEvent playItemEvent) {
        sink.onEvent(1021, playItemEvent.getPlayItem());
    }
}
