package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.FileSource;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.functions.CommonConfig;
import com.taldenia.client.runtime.syscontrol.functions.PathUtil;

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

  /**
   * Layout names return before the file table is read, so bounds and margins are looked up only
   * for image names.
   */
  public ResourceLoader create(ResourceHandle2 request) {
    String name = request.getName();
    String normalized = PathUtil.baseName(name);
    // Case-insensitive suffix test; for example "Menu.XML" also becomes a layout.
    if (name.toLowerCase().endsWith("xml")) {
      return new LayoutResourceLoader(loader, platform, name);
    }
    final boolean disabled = ResourceLoaderRegistry.checkResourceDisabled(resources, request, normalized, disabledCheck);
    // Bounds and margins are keyed by the request's type tag, not by its name. Two names sharing a
    // tag get the same geometry.
    Rectangle bounds = resources.getBounds(request.getType());
    Insets insets = resources.getMargins(request.getType());
    FileSource file = new FileSource(loader, name);
    ImageSource source;
    // The platform decoder is used only for names that are not common resources and only when the
    // resource is not disabled; a disabled resource always goes through FileImageSource.
    if (!CommonConfig.isCommonResource(normalized) && !disabled) {
      source = new ImageSourceFromPlatform(platform, file);
    } else {
      source = new FileImageSource(platform, file);
    }
    // This passes the table geometry, which ImageLoaderFactory does not.
    return new ImageResourceLoader(source, bounds, insets, name);
  }
}
