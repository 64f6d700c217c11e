package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.ui.MediaControl;

/**
 * Hands the object reader the player of a timeline object.
 */
public interface PlatformLookup {
    MediaControl getPlatformImage(int id);
}
