/*
 * Callback that, when fired, reports the end of media to the event sink given at construction.
 */
package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.platform.media.MediaEventSink;

public class EndCallback implements Callback {
    private final MediaEventSink sink;

    public EndCallback(MediaEventSink sink) {
        this.sink = sink;
    }

    public void fire() {
        sink.onEnd();
    }
}
