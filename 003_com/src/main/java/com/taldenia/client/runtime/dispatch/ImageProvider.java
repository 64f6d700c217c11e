/*
 * Looks up a platform image for a numeric image id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.image.PlatformImage;

public interface ImageProvider {
	PlatformImage getImage(int id);
}
