/*
 * Sends each resource request, by its numeric type code, to a handler object built once in the
 * constructor. The constructor passes the shared store, image manager, text layout factory,
 * palette factory, attributes and disabled-check flag to eight handlers and indexes them in a map,
 * with several codes sharing one handler. create looks up the request's type and hands resolution
 * to that handler, which returns a ResourceHandle to be loaded later. checkDisabled makes the rule
 * for whether a request's index is listed as disabled available across the package.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.PlatformPaletteFactory;
import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.api.TextLayoutFactory;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.metadata.ResourceAttributes;
import com.taldenia.client.runtime.resource.metadata.ResourceSet;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.util.LanguageCodes;
import com.taldenia.client.runtime.syscontrol.util.SystemProperties;

import java.util.HashMap;

public class ResourceFactory {
  /**
   * Raw map from Integer type code to ResourceHandler, filled in the constructor and only read
   * afterwards by create.
   */
  private final HashMap handlers;

  public ResourceFactory(ResourceAttributes resources, AbstractImageManager platform, TextLayoutFactory factory,
          PlatformPaletteFactory palette, ResourceStore loader, boolean disabledCheck) {
    handlers = buildHandlerMap(resources, factory, palette, loader, platform, disabledCheck);
  }

  public ResourceHandle create(ResourceRequest request) {
    int type = request.getType();
    // The int type is boxed to Integer so it equals the keys inserted by buildHandlerMap. For
    // example, type 4 finds the same text handler as 3, 5 and 6.
    ResourceHandler loader = (ResourceHandler) handlers.get(new Integer(type));
    // A code with no entry, such as 0 or 9, fails here instead of returning null.
    if (loader == null)
      throw new IllegalArgumentException("Unknown resource type");
    return loader.resolve(request);
  }

  // Maps each resource type code to the handler that resolves it.
  private static HashMap buildHandlerMap(ResourceAttributes resources, TextLayoutFactory factory,
          PlatformPaletteFactory palette, ResourceStore loader, AbstractImageManager platform, boolean disabledCheck) {
    // Each handler is built once and shared by every code that maps to it, so any state a handler
    // keeps is shared across those types.
    ResourceHandler text = createTextHandler(loader);
    ResourceHandler data = createDataHandler(palette, loader);
    ResourceHandler link = createLinkHandler(loader);
    ResourceHandler stream = createStreamHandler(resources, factory, loader, disabledCheck);
    ResourceHandler source = createSourceHandler(resources, loader, platform, disabledCheck);
    ResourceHandler file = createFileHandler(resources, loader, platform, disabledCheck);
    ResourceHandler sound = createDirectHandler(loader);
    ResourceHandler colored = createPlatformHandler(loader, resources);

    HashMap result = new HashMap();
    // Fifteen codes map onto the eight handlers: 3 to 6 text, 32 and 33 data, 80 and 81 link, 1
    // and 8 stream, 2 source, 16 file, 7 sound, 64 and 65 colored. Putting a code twice would
    // replace the earlier handler.
    result.put(new Integer(3), text);
    result.put(new Integer(4), text);
    result.put(new Integer(5), text);
    result.put(new Integer(6), text);
    result.put(new Integer(32), data);
    result.put(new Integer(33), data);
    result.put(new Integer(81), link);
    result.put(new Integer(80), link);
    result.put(new Integer(8), stream);
    result.put(new Integer(1), stream);
    result.put(new Integer(2), source);
    result.put(new Integer(16), file);
    result.put(new Integer(7), sound);
    result.put(new Integer(64), colored);
    result.put(new Integer(65), colored);

    return result;
  }

  /**
   * Builds the handler for codes 64 and 65 from the attributes.
   */
  private static ResourceHandler createPlatformHandler(ResourceStore loader, ResourceAttributes resources) {
    return new ScaledResourceFactory(resources);
  }

  private static ResourceHandler createDirectHandler(ResourceStore loader) {
    return new SoundFactory(loader);
  }

  /**
   * Tests the request's index against a set of listed indices. With disabledCheck on, the set is
   * the overrides when the alternate language is active and the defaults otherwise. With it off,
   * the defaults are consulted only when both conditions on the system properties hold. A null set
   * in either path means the request is not disabled.
   */
  private static boolean isResourceDisabled(ResourceAttributes resources, ResourceRequest request,
                                            String normalized, boolean disabledCheck) {
    boolean disabled = false;
    if (disabledCheck) {
      final ResourceSet hashes;
      if (LanguageCodes.isAlternate()) {
        hashes = resources.getOverrides();
      } else {
        hashes = resources.getDefaults();
      }
      // Example: if the chosen set holds indices 4 and 9, a request with index 9 is disabled and
      // one with index 5 is not.
      if (hashes != null && hashes.getIndices().contains(request.getIndex())) {
        disabled = true;
      }
    } else {
      // Both conditions must hold, so on version 2 or later nothing is disabled while
      // disabledCheck is false.
      if (SystemProperties.getVersion() < 2 && SystemProperties.hasFlag("resource.disable")) {
        final ResourceSet hashes;
        hashes = resources.getDefaults();
        if (hashes != null && hashes.getIndices().contains(request.getIndex())) {
          disabled = true;
        }
      }
    }

    return disabled;
  }

  private static ResourceHandler createFileHandler(ResourceAttributes resources, ResourceStore loader,
          AbstractImageManager platform, boolean disabledCheck) {
    return new FileResourceHandler(loader, platform, resources, disabledCheck);
  }

  private static ResourceHandler createStreamHandler(ResourceAttributes resources, TextLayoutFactory factory,
          ResourceStore loader, boolean disabledCheck) {
    return new FontFactory2(resources, disabledCheck, factory, loader);
  }

  private static ResourceHandler createSourceHandler(ResourceAttributes resources, ResourceStore loader,
          AbstractImageManager platform, boolean disabledCheck) {
    return new SourceResourceHandler(loader, platform, resources, disabledCheck);
  }

  private static ResourceHandler createTextHandler(ResourceStore loader) {
    return new TextResourceHandler(loader);
  }

  private static ResourceHandler createDataHandler(PlatformPaletteFactory palette, ResourceStore loader) {
    return new DataResourceHandler(loader, palette);
  }

  private static ResourceHandler createLinkHandler(ResourceStore loader) {
    return new BackgroundImageFactory(loader);
  }

  /**
   * Package-visible wrapper around the private rule; callers in this package get exactly its
   * result.
   */
  static boolean checkDisabled(ResourceAttributes resources, ResourceRequest request, String normalized, boolean disabledCheck) {
    return isResourceDisabled(resources, request, normalized, disabledCheck);
  }
}
