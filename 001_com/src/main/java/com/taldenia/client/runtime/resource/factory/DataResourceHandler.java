package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.PlatformPaletteFactory;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.storage.ResourceStream;

/**
 * Handles the data type codes; the palette factory is handed to the loader.
 */
class DataResourceHandler implements ResourceHandler {
  private final ResourceStore loader;
  private final PlatformPaletteFactory platform;

  DataResourceHandler(ResourceStore loader, PlatformPaletteFactory platform) {
    this.loader = loader;
    this.platform = platform;
  }

  public ResourceHandle resolve(ResourceRequest request) {
    String name = request.getName();
    return new PaletteLoader(new ResourceStream(loader, name), platform, name);
  }
}
