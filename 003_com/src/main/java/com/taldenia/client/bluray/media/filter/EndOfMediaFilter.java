/*
 * Accepts a controller event only when it is an end-of-media event and rejects every other kind.
 */
package com.taldenia.client.bluray.media.filter;

import javax.media.ControllerEvent;
import javax.media.EndOfMediaEvent;

public class EndOfMediaFilter implements EventFilter {
    public boolean accepts(ControllerEvent evt) {
        return evt instanceof EndOfMediaEvent;
    }
}
