/*
 * Groups a drawing surface and a video controller behind one object for start-up, resolution
 * queries and clearing. Resolution queries and clearing both go to the surface. Enabling HD
 * graphics is passed to the video driver that DriverRegistry returns.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.platform.ui.Surface;
import com.draratro.client.runtime.drivers.DriverRegistry;

import java.awt.Dimension;

public class DisplayManager {
    private final ImageSurface displayLayers;
    private final Initializable videoController;
    private final Surface plane;
    
    public DisplayManager(ImageSurface displayLayers, Initializable videoController, Surface plane) {
        this.displayLayers = displayLayers;
        this.videoController = videoController;
        this.plane = plane;
    }
    
    /**
     * Initialises the surface first and the video controller second, on every call.
     */
    public void start() {
        plane.init();
        videoController.init();
    }

    /**
     * Returns whatever the registered video driver reports when asked to switch to HD graphics.
     */
    public boolean enableHdGraphics() {
        return DriverRegistry.getVideoDriver().setHDGraphics();
    }
    
    public Dimension getResolution() {
        return this.plane.getResolution();
    }
    
    public void clear() {
        this.plane.clear();
    }
}
