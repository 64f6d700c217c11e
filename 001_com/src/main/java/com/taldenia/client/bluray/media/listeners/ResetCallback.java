/*
 * Callback that, when fired, reports a reset to the event sink given at construction.
 */
package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.platform.media.MediaEventSink;

public class ResetCallback implements Callback {
    private final MediaEventSink sink;

    public ResetCallback(MediaEventSink sink) {
        this.sink = sink;
    }

    public void fire() {
        sink.onReset();
    }
}
