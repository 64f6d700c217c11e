package com.taldenia.client.runtime.scene.planes;

import com.taldenia.client.platform.ui.ColorSource;

/**
 * A loaded palette: the colours a PlaneArray takes over.
 */
public interface PlaneSource {

    /**
     * Callers should treat the returned array as read-only.
     */
    ColorSource[] getPlanes();
}
