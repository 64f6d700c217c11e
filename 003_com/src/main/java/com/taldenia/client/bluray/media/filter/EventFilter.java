/*
 * A one-method test that decides whether a media controller event passes.
 */
package com.taldenia.client.bluray.media.filter;

import javax.media.ControllerEvent;

public interface EventFilter {
    boolean accepts(ControllerEvent evt);
}
