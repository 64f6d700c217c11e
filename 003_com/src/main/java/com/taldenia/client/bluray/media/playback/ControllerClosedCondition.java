/*
 * Event filter for a playback session that accepts only events signalling that a JMF controller
 * has closed.
 */
package com.taldenia.client.bluray.media.playback;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;

import com.taldenia.client.bluray.media.filter.EventFilter;

class ControllerClosedCondition implements EventFilter {

    private final PlaybackSession controller;

    ControllerClosedCondition(PlaybackSession controller) {
        this.controller = controller;
    }

    /**
     * Because the test uses instanceof, subclasses of ControllerClosedEvent such as
     * ControllerErrorEvent also pass.
     */
    public boolean accepts(ControllerEvent event) {
        return event instanceof ControllerClosedEvent;
    }
}
