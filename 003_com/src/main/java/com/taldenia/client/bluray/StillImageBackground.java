package com.taldenia.client.bluray;

import com.taldenia.client.platform.ui.ImageSurface;

import org.havi.ui.HStillImageBackgroundConfiguration;

/**
 * Extends the ImageSurface interface to provide platform-specific access to
 * the HStillImageBackgroundConfiguration.
 */
public interface StillImageBackground extends ImageSurface {
    
    /**
     * Gives platform code direct access to the HAVi still image background configuration behind
     * this surface.
     */
    HStillImageBackgroundConfiguration getConfiguration();
}
