package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageStreamSource;

/**
 * Handles the binary data type codes by wrapping the named stream in a ByteResourceLoader.
 */
class DataLoaderFactory implements LoaderFactory {
  private final Storage loader;

  DataLoaderFactory(Storage loader) {
    this.loader = loader;
  }

  public ResourceLoader create(ResourceHandle2 request) {
    // The handle name is used both as the key of the stream in storage and as the loader's name.
    String name = request.getName();
    // The store is not read here; the stream is only opened when the returned loader runs.
    return new ByteResourceLoader(new StorageStreamSource(loader, name), name);
  }
}
