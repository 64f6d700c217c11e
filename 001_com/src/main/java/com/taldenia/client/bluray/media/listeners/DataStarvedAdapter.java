package com.taldenia.client.bluray.media.listeners;

import com.taldenia.client.platform.media.MediaEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;

public class DataStarvedAdapter implements ControllerListener {
    private final MediaEventSink sink;

    public DataStarvedAdapter(MediaEventSink sink) {
        this.sink = sink;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof DataStarvedEvent) {
            DataStarvedEvent dse = (DataStarvedEvent) event;
            // Media time is converted from nanoseconds to milliseconds: 2,500,000,000 ns becomes
            // 2500. Values beyond int range wrap.
            int position = (int) (dse.getMediaTime().getNanoseconds() / 1000000L);
            sink.onEvent(1022, position);
        }
    }
}
