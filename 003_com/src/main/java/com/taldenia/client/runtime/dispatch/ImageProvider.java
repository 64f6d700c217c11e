package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.media.PlatformImage;

/**
 * Supplies platform images by numeric id.
 */
public interface ImageProvider {
	PlatformImage getImage(int id);
}
