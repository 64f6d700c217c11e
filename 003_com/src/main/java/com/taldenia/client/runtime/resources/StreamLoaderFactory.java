package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.FileSource;
import com.taldenia.client.runtime.storage.Storage;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Image files whose bounds and insets come from the file-table entry.
 */
class StreamLoaderFactory implements LoaderFactory {
  private final Storage loader;
  private final ImageManager platform;
  private final ParsedResdir resources;
  private final boolean disabledCheck;

  StreamLoaderFactory(Storage loader, ImageManager platform, ParsedResdir resources, boolean disabledCheck) {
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
    Rectangle bounds = resources.getBounds(request.getType());
    Insets insets = resources.getMargins(request.getType());
    return new ImageResourceLoader(source, bounds, insets, name);
  }
}
