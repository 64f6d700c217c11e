package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.api.TextLayoutFactory;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.resource.FontType;
import com.taldenia.client.runtime.resource.ResourceRequest;
import com.taldenia.client.runtime.resource.attributes.ResourceAttributes;
import com.taldenia.client.runtime.syscontrol.resource.ResourceNames;

/**
 * Font factory.
 */
class FontFactory2 implements ResourceHandler
{
    private final ResourceAttributes attributes;
    private final boolean disableInjection;

    private final TextLayoutFactory platform;
    private final ResourceStore resources;


    FontFactory2(
            final ResourceAttributes resources, final boolean disableInjection,
            final TextLayoutFactory platform, final ResourceStore resourceSupport)
    {
        this.attributes = resources;
        this.disableInjection = disableInjection;
        this.platform = platform;
        this.resources = resourceSupport;
    }


    /**
     * Type 8 requests become image fonts with size -1, and may be replaced by the default font
     * when injection is disabled.
     */
    public ResourceHandle resolve(final ResourceRequest request)
    {
        FontType type = FontType.RESOURCE;
        int size = this.attributes.getFontSize(request.getResourceId());

        final boolean binaryFont = request.getType() == 8;
        boolean disableFont = false;

        if (binaryFont) {
            type = FontType.IMAGE;

            // Image fonts take no size, so the configured size is replaced by -1.
            size = -1;

            String name = ResourceNames.getBaseName(request.getPath());
            disableFont = ResourceFactory.checkDisabled(this.attributes, request, name, this.disableInjection);
        }
        else if (request.getType() != 8) {
            // Non-image fonts are resource fonts unless the resource's attributes carry flag 16,
            // which selects a platform font.
            if (this.attributes.hasFlag(request.getResourceId(), 16))  {
                type = FontType.PLATFORM;
            }
        }

        // Both conditions must hold; a disabled font with injection enabled still loads normally.
        if (this.disableInjection && disableFont) {
            return new DefaultFontLoader(platform);
        }

        return new FontLoader(platform, resources, size, type, request.getPath());
    }

}
