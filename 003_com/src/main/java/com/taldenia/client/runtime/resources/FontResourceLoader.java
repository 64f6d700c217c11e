/*
 * Produces a font resource by one of three routes, chosen by what the ResourceKind reports.
 * Image-based fonts are loaded from storage by name, built-in fonts are fetched from the
 * FontManager by name and size, and custom fonts are loaded from storage at the requested size;
 * each result is wrapped in a FontResource with the same name, kind and size.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.font.FontLoadException;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.resource.ResourceKind;
import com.taldenia.client.runtime.resource.model.FontResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.storage.Storage;

public class FontResourceLoader implements ResourceLoader {

    private final FontManager fontFactory;
    private final Storage platform;
    private final ResourceKind fontType;
    private final String name;
    private final int size;

    public FontResourceLoader(FontManager fontFactory, Storage platform, int size, ResourceKind fontType, String name) {
        this.fontFactory = fontFactory;
        this.platform = platform;
        this.size = size;
        this.fontType = fontType;
        this.name = name;
    }

    public Resource load() throws ResourceException {
        TextRenderer font;
        // The kind is tested in this order, so a kind that answers true to more than one test
        // takes the first matching branch.
        if (fontType.isImageBased()) {
            try {
                // The size is not passed to this load, yet it is still recorded in the resource
                // below.
                font = fontFactory.loadFont(platform, name);
            } catch(FontLoadException fle) {
                // Only this branch translates a FontLoadException; the other two calls are made
                // without a catch.
                throw new ResourceException("Error loading image based font: " + fle);
            }
            return new FontResource(name, font, fontType, size);

        } else if (fontType.isBuiltIn()) {
            font = fontFactory.getFont(name, size);
            return new FontResource(name, font, fontType, size);
        } else if (fontType.isCustom()) {
            font = fontFactory.loadFontSized(platform, name, size);
            return new FontResource(name, font, fontType, size);
        } else {
            // A kind that reports none of the three flavours fails the load instead of falling
            // back to a default font.
            throw new ResourceException("Unknown font type: " + fontType);
        }
    }

}
