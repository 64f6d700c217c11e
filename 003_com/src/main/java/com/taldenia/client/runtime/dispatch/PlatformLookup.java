/*
 * Maps an integer id to a platform MediaControl through one lookup method.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.ui.MediaControl;

public interface PlatformLookup {

    MediaControl getPlatformImage(int id);

}
