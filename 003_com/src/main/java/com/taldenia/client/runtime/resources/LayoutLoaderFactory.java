/*
 * Turns each palette request into a PaletteResourceLoader. The loader reads the named stream from
 * the shared storage and builds colours through the given colour factory.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ColorFactory;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageStreamSource;

/**
 * Handles the palette type codes; the colour factory is handed to the loader.
 */
class LayoutLoaderFactory implements LoaderFactory {
  private final Storage loader;
  private final ColorFactory platform;

  LayoutLoaderFactory(Storage loader, ColorFactory platform) {
    this.loader = loader;
    this.platform = platform;
  }

  public ResourceLoader create(ResourceHandle2 request) {
    String name = request.getName();
    // The handle's name is used twice: as the stream's key in storage and as the loader's name.
    return new PaletteResourceLoader(new StorageStreamSource(loader, name), platform, name);
  }
}
