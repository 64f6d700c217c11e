package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceKind;
import com.taldenia.client.runtime.storage.Storage;

/**
 * Font loader factory.
 */
class FontLoaderFactory implements LoaderFactory
{
    private final ParsedResdir attributes;
    private final boolean disableInjection;
    private final FontManager platform;
    private final Storage resources;

    FontLoaderFactory(
            final ParsedResdir resources, final boolean disableInjection,
            final FontManager platform, final Storage resourceSupport)
    {
        this.attributes = resources;
        this.disableInjection = disableInjection;
        this.platform = platform;
        this.resources = resourceSupport;
    }

    /**
     * Type 8 handles become image fonts with size -1, and may be replaced by the platform font
     * when injection is disabled; type 1 handles take their size from the file-table entry.
     */
    public ResourceLoader create(final ResourceHandle2 request)
    {
        ResourceKind type = ResourceKind.CUSTOM;
        // For non-image fonts this value becomes the font size passed to FontResourceLoader.
        int size = this.attributes.getResourceType(request.getType());
        final boolean binaryFont = request.getId() == 8;
        // Stays false for non-image fonts, so only image fonts can fall back to the platform
        // loader.
        boolean disableFont = false;
        if (binaryFont) {
            type = ResourceKind.IMAGE_BASED;
            // Image fonts take no size, so the configured size is replaced by -1.
            size = -1;
            // The disabled check runs only for image fonts.
            disableFont = ResourceLoaderRegistry.checkResourceDisabled(this.attributes, request, request.getName(), this.disableInjection);
        }
        else {
            // Non-image fonts are resource fonts unless the entry carries flag 16, which selects a
            // platform font.
            if (this.attributes.isFlagSet(request.getType(), 16))  {
                type = ResourceKind.BUILT_IN;
            }
        }
        // Both conditions must hold; a disabled font with injection enabled still loads normally.
        if (this.disableInjection && disableFont) {
            // The platform loader gets no size, kind or name from the handle.
            return new PlatformFontLoader(platform);
        }
        // Image fonts arrive here with size -1 and IMAGE_BASED; other fonts arrive with the
        // entry's value and either CUSTOM or BUILT_IN.
        return new FontResourceLoader(platform, resources, size, type, request.getName());
    }
}
