/*
 * Builds the fallback font from the platform alone: load asks the TextLayoutFactory for a
 * SansSerif layout at size 24 and wraps it as a PLATFORM font resource named PlatformFontMedium.
 * Each call creates a new layout.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.platform.api.TextLayout;
import com.taldenia.client.platform.api.TextLayoutFactory;
import com.taldenia.client.runtime.resource.FontType;
import com.taldenia.client.runtime.resource.model.Disposable;
import com.taldenia.client.runtime.resource.model.PlayerResource;

/**
 * Note: this loader does not depend on resources to load the default font.
 */
public class DefaultFontLoader implements ResourceHandle
{
    private final TextLayoutFactory platform;

    private static final String FONT_FAMILY = "SansSerif";
    private static final int FONT_SIZE = 24;


    public DefaultFontLoader(TextLayoutFactory platform)
    {
        this.platform = platform;
    }


    public Disposable load() throws ResourceException
    {
        TextLayout layout = platform.createLayout(FONT_FAMILY, FONT_SIZE);
        // The same size constant feeds both the layout and the resource, so the size recorded on
        // the resource always matches the layout.
        return new PlayerResource("PlatformFontMedium", layout, FontType.PLATFORM, FONT_SIZE);
    }
}
