/* Stand-in for the Blu-ray player's platform (BD-J): a background configuration that shows a still image over its
   colour. */
package org.havi.ui;

import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;

public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration {
    private HBackgroundImage image;

    HStillImageBackgroundConfiguration(Dimension resolution) {
        super(resolution);
    }

    boolean has(int feature, Object value) {
        return feature == HBackgroundConfigTemplate.STILL_IMAGE || super.has(feature, value);
    }

    public void displayImage(HBackgroundImage image)
            throws IOException, HPermissionDeniedException, HConfigurationException {
        // Reservation is never checked here, unlike HAVi.
        image.decode();
        synchronized (this) {
            this.image = image;
        }
    }

    /** The image now shown, or null. */
    public synchronized Image getShownImage() {
        return image == null ? null : image.getImage();
    }
}
