package com.taldenia.client.platform.media;

import com.taldenia.client.platform.display.DisplayInfo;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.runtime.dispatch.EventQueue;

/**
 * When the Media has finished presenting, queue an operation that redraws an ImageSurface
 *
 */
public class ImageRegistry implements DisplayInfo {
    /**
     * The drawer is added to this registry only when register is called, not at construction.
     */
    private final EventQueue registry;
    private final PresentationDrawer drawer;

    /**
     * The drawer is built once, so every register call queues the same PresentationDrawer
     * instance.
     */
    public ImageRegistry(ImageSurface drawable, EventQueue registry) {
        this.registry = registry;
        this.drawer = new PresentationDrawer(drawable);
    }

    public void register(){
        // Each call queues another event, so calling twice queues the drawer twice.
        registry.putEvent(drawer);
    }
}
