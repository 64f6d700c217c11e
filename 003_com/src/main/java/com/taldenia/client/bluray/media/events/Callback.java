/*
 * Single-method callback that is fired to report one media event.
 */
package com.taldenia.client.bluray.media.events;

public interface Callback {
    void fire();
}
