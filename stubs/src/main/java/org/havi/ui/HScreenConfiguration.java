/* Stand-in for the Blu-ray player's platform (BD-J): one way a screen device can be set up; all of the stand-in's
   are 1920x1080. */
package org.havi.ui;

import java.awt.Dimension;

public abstract class HScreenConfiguration {
    private final Dimension resolution;

    HScreenConfiguration(Dimension resolution) {
        this.resolution = resolution;
    }

    public Dimension getPixelResolution() {
        return new Dimension(resolution);
    }

    boolean has(int feature, Object value) {
        if (feature == HScreenConfigTemplate.PIXEL_RESOLUTION) {
            return value == null || resolution.equals(value);
        }
        return false;
    }

    void describe(HScreenConfigTemplate t) {
        t.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, getPixelResolution(), HScreenConfigTemplate.REQUIRED);
    }
}
