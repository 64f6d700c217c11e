/*
 * Callback that, when fired, reports a start to the event sink given at construction.
 */
package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.platform.media.MediaEventSink;

public class StartCallback implements Callback {
    private final MediaEventSink sink;

    public StartCallback(MediaEventSink sink) {
        this.sink = sink;
    }

    public void fire() {
        sink.onStart();
    }
}
