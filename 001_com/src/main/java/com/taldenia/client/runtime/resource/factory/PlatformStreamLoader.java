/*
 * Adapts a file handle into an image source. load asks the image manager to read the handle's
 * underlying file, and an IOException from that read is rethrown as an ImageException.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.common.io.FileHandle;

import java.io.IOException;

public class PlatformStreamLoader implements ImageSource {
  private final FileHandle source;
  private final AbstractImageManager platform;

  public PlatformStreamLoader(AbstractImageManager platform, FileHandle file) {
    this.platform = platform;
    this.source = file;
  }

  public CachedImage load() throws ImageException {
    try {
      return platform.loadImageFile(source.getFile());
    } catch (IOException e) {
      // Only the caught exception's string form is carried over; it is not attached as the cause.
      throw new ImageException(e.toString());
    }
  }
}
