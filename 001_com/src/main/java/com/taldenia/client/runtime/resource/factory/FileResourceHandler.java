package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.metadata.ResourceAttributes;
import com.taldenia.client.runtime.storage.ResourceFile;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.util.ResourceNames;
import com.taldenia.client.runtime.syscontrol.util.ResourceTypes;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Handles image-file requests, attaching bounds and insets looked up by request index.
 */
class FileResourceHandler implements ResourceHandler {
  private final ResourceStore loader;
  private final AbstractImageManager platform;
  private final ResourceAttributes resources;
  private final boolean disabledCheck;

  FileResourceHandler(ResourceStore loader, AbstractImageManager platform, ResourceAttributes resources, boolean disabledCheck) {
    this.loader = loader;
    this.platform = platform;
    this.resources = resources;
    this.disabledCheck = disabledCheck;
  }

  public ResourceHandle resolve(ResourceRequest request) {
    String name = request.getName();
    String normalized = ResourceNames.normalize(name);
    // Names ending in "xml", in any case, become layouts and skip the disabled check and bounds
    // lookup.
    if (name.toLowerCase().endsWith("xml")) {
      return new XmlLayoutLoader(loader, platform, name);
    }

    // =========================================================================
    // Check for disabled resource.
    // =========================================================================
    final boolean disabled = ResourceFactory.checkDisabled(resources, request, normalized, disabledCheck);


    Rectangle bounds = resources.getBounds(request.getIndex());
    Insets insets = resources.getInsets(request.getIndex());
    ResourceFile file = new ResourceFile(loader, name);
    ImageSource source;
    // The platform decoder is used only for types ResourceTypes does not support and only when the
    // resource is not disabled; a disabled resource always goes through FileImageSource.
    if (!ResourceTypes.isSupported(normalized) && !disabled) {
      source = new PlatformStreamLoader(platform, file);
    } else {
      source = new FileImageSource(platform, file);
    }
    return new ImageResourceLoader(source, bounds, insets, name);
  }
}
