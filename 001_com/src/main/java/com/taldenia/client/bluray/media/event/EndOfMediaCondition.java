/*
 * Accepts a controller event only when it is an EndOfMediaEvent; null and every other event fail.
 */
package com.taldenia.client.bluray.media.event;

import javax.media.ControllerEvent;
import javax.media.EndOfMediaEvent;

public class EndOfMediaCondition implements EventCondition {

    public boolean matches(ControllerEvent event) {
        return event instanceof EndOfMediaEvent;
    }

}
