/*
 * Decodes one image on demand; each implementation decides where the bytes come from.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageException;

public interface ImageSource
{
    CachedImage load() throws ImageException;
}
