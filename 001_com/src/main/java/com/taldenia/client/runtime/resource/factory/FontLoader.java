/*
 * Creates a font resource in one of three ways chosen by FontType. The TextLayoutFactory builds
 * image fonts and resource fonts from files in the ResourceStore, and platform fonts from a family
 * name alone. Each result is wrapped in a PlayerResource that carries the path, the type and the
 * requested size.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.font.PlatformFontException;
import com.taldenia.client.platform.api.TextLayout;
import com.taldenia.client.platform.api.TextLayoutFactory;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.resource.FontType;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.PlayerResource;

public class FontLoader implements ResourceHandle
{
    private final TextLayoutFactory platform;
    private final ResourceStore resources;
    private final FontType fontType;
    private final String path;
    /**
     * Requested point size; image fonts do not use it to build the layout but still record it on
     * the resource.
     */
    private final int size;


    public FontLoader(TextLayoutFactory platform, ResourceStore resources, int size, FontType fontType, String path)
    {
        this.platform = platform;
        this.resources = resources;
        this.size = size;
        this.fontType = fontType;
        this.path = path;
    }


    public Disposable load() throws ResourceException
    {
        final TextLayout layout;
        // The checks run in this order, so a type that passes more than one test takes the first
        // branch that matches.
        if (fontType.isImage()) {
            try {
                layout = platform.createLocalizedLayout(resources, path);
            } catch (PlatformFontException x) {
                // Only this branch catches PlatformFontException; the other two factory calls are
                // not wrapped.
                throw new ResourceException("Error loading image based font: " + x);
            }
            return new PlayerResource(path, layout, fontType, size);
        } else if (fontType.isPlatform()) {
            // For platform fonts the path is passed as the family name.
            layout = platform.createLayout(path, size);
            return new PlayerResource(path, layout, fontType, size);
        } else if (fontType.isResource()) {
            layout = platform.createLocalizedLayoutWithSize(resources, path, size);
            return new PlayerResource(path, layout, fontType, size);
        }
        // Reached only when the type passes none of the three tests.
        throw new ResourceException("Unknown font type: " + fontType);
    }
}
