package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.storage.ResourceStream;

/**
 * Handles the text type codes by wrapping the named stream in a DataResourceLoader.
 */
class TextResourceHandler implements ResourceHandler {
  private final ResourceStore loader;

  TextResourceHandler(ResourceStore loader) {
    this.loader = loader;
  }

  public ResourceHandle resolve(ResourceRequest request) {
    String name = request.getName();
    // The store is not read here; the stream is only opened when the returned handle loads.
    return new DataResourceLoader(new ResourceStream(loader, name), name);
  }
}
