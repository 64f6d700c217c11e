package com.taldenia.client.bluray.media.state;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;

import com.taldenia.client.bluray.media.event.EventCondition;

/**
 * Matches any ControllerClosedEvent; the controller field is kept but not read here.
 */
class ControllerClosedCondition implements EventCondition {

    private final MediaController controller;

    ControllerClosedCondition(MediaController controller) {
        this.controller = controller;
    }

    public boolean matches(ControllerEvent event) {
        return event instanceof ControllerClosedEvent;
    }
}
