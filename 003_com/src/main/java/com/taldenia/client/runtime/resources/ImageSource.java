/*
 * Common contract for anything that can produce a platform image.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;

public interface ImageSource {

    PlatformImage getImage() throws ImageException;
    
}
