/*
 * Accepts a controller event only when it is a StopByRequestEvent, meaning a stop asked for by a
 * caller.
 */
package com.taldenia.client.bluray.media.event;

import javax.media.ControllerEvent;
import javax.media.StopByRequestEvent;

public class StopByRequestCondition implements EventCondition {

    public boolean matches(ControllerEvent event) {
        return (event instanceof StopByRequestEvent);
    }

}
