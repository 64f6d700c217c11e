/*
 * Accepts a controller event only when it is a stop-by-request event and rejects all others.
 */
package com.taldenia.client.bluray.media.filter;

import javax.media.ControllerEvent;
import javax.media.StopByRequestEvent;

public class StopByRequestFilter implements EventFilter {
    public boolean accepts(ControllerEvent evt) {
        return evt instanceof StopByRequestEvent;
    }
}
