/*
 * Callback that, when fired, reports a pause to the event sink given at construction.
 */
package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.platform.media.MediaEventSink;

public class PauseCallback implements Callback {
    private final MediaEventSink sink;

    public PauseCallback(MediaEventSink sink) {
        this.sink = sink;
    }

    public void fire() {
        sink.onPause();
    }
}
