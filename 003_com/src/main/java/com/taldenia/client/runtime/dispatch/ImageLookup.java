/*
 * Creates a sound playback Tracker for the item with the given id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.ui.Tracker;

public interface ImageLookup {

    Tracker createSoundPlayer(int itemId);
}
