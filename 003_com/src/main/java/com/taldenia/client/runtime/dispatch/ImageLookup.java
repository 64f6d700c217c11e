package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.ui.Tracker;

/**
 * Hands the object reader the sound player of a sound object.
 */
public interface ImageLookup {
    Tracker createSoundPlayer(int id);
}
