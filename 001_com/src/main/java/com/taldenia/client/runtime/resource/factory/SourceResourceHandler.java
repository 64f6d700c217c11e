package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.metadata.ResourceAttributes;
import com.taldenia.client.runtime.storage.ResourceFile;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.util.ResourceNames;
import com.taldenia.client.runtime.syscontrol.util.ResourceTypes;

/**
 * Same routing as FileResourceHandler, but the loader gets no bounds or insets.
 */
class SourceResourceHandler implements ResourceHandler {
  private final ResourceStore loader;
  private final AbstractImageManager platform;
  private final ResourceAttributes resources;
  private final boolean disabledCheck;

  SourceResourceHandler(ResourceStore loader, AbstractImageManager platform, ResourceAttributes resources, boolean disabledCheck) {
    this.loader = loader;
    this.platform = platform;
    this.resources = resources;
    this.disabledCheck = disabledCheck;
  }

  public ResourceHandle resolve(ResourceRequest request) {
    String name = request.getName();
    String normalized = ResourceNames.normalize(name);
    // Case-insensitive suffix test; for example "Menu.XML" also becomes a layout.
    if (name.toLowerCase().endsWith("xml")) {
      return new XmlLayoutLoader(loader, platform, name);
    }

    // =========================================================================
    // Check for disabled resource.
    // =========================================================================
    final boolean disabled = ResourceFactory.checkDisabled(resources, request, normalized, disabledCheck);


    ResourceFile file = new ResourceFile(loader, name);
    ImageSource source;
    if (!ResourceTypes.isSupported(normalized) && !disabled) {
      source = new PlatformStreamLoader(platform, file);
    } else {
      source = new FileImageSource(platform, file);
    }
    return new ImageResourceLoader(source, name);
  }
}
