/*
 * Always returns the same built-in font: SansSerif at size 24 from the FontManager, wrapped as a
 * FontResource named "PlatformFontMedium" with kind BUILT_IN. No handle or stored data is
 * consulted.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.resource.ResourceKind;
import com.taldenia.client.runtime.resource.model.FontResource;
import com.taldenia.client.runtime.resource.model.Resource;

public class PlatformFontLoader implements ResourceLoader {

    private final FontManager fontFactory;

    public PlatformFontLoader(FontManager factory) {
        this.fontFactory = factory;
    }

    public Resource load() throws ResourceException {
        TextRenderer font = fontFactory.getFont("SansSerif", 24);
        return new FontResource("PlatformFontMedium", font, ResourceKind.BUILT_IN, 24);
    }
}
