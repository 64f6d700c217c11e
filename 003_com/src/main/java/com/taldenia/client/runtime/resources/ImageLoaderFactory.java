package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.FileSource;
import com.taldenia.client.runtime.storage.Storage;

/**
 * Image files; names ending in "xml" are layouts.
 */
class ImageLoaderFactory implements LoaderFactory {
  private final Storage loader;
  private final ImageManager platform;
  private final ParsedResdir resources;
  private final boolean disabledCheck;

  ImageLoaderFactory(Storage loader, ImageManager platform, ParsedResdir resources, boolean disabledCheck) {
    this.loader = loader;
    this.platform = platform;
    this.resources = resources;
    this.disabledCheck = disabledCheck;
  }

  public ResourceLoader create(ResourceHandle2 request) {
    String name = request.getName();
    // Case-insensitive suffix test; for example "Menu.XML" also becomes a layout.
    if (name.toLowerCase().endsWith("xml")) {
      return new LayoutResourceLoader(loader, platform, name);
    }
    ImageSource source = new ImageSourceFromPlatform(platform, new FileSource(loader, name));
    return new ImageResourceLoader(source, name);
  }
}
