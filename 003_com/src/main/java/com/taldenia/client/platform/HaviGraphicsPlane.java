/*
 * Reads and changes the pixel resolution of a HAVi graphics device. setResolution builds a
 * template that requires the given resolution, reserves the device, asks it for the best matching
 * configuration and applies that configuration. The finally block then releases the device whether
 * the change succeeded or not. Permission and configuration failures are logged, not thrown, so
 * the caller gets no sign that the resolution stayed the same.
 */
package com.taldenia.client.platform;

import java.awt.Dimension;

import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenDevice;

class HaviGraphicsPlane {

    private final HGraphicsDevice device;
    private final HaviGraphicsPlane2 platform;

    public HaviGraphicsPlane(HaviGraphicsPlane2 platform, HGraphicsDevice device) {
        this.platform = platform;
        this.device = device;
    }

    /**
     * Reads the pixel resolution from the configuration the device is using right now.
     */
    public Dimension getResolution() {
        HScreenConfiguration screenConfiguration;
        screenConfiguration =
            (HScreenConfiguration) device.getCurrentConfiguration();
        return screenConfiguration.getPixelResolution();
    }

    public void setResolution(Dimension resolution) {
        try {
            HGraphicsConfigTemplate ht;
            ht = new HGraphicsConfigTemplate();
            // REQUIRED rules out every configuration whose pixel resolution differs from the one
            // asked for.
            ht.setPreference(
                HGraphicsConfigTemplate.PIXEL_RESOLUTION,
                resolution,
                HGraphicsConfigTemplate.REQUIRED);

            ((HScreenDevice) device).reserveDevice(
                new GraphicsResourceClient(this));
            // Runs after the device has been reserved; the finally block below releases that
            // reservation even when getting or setting the configuration throws.
            HGraphicsConfiguration hc;
            hc = device.getBestConfiguration(ht);
            device.setGraphicsConfiguration(hc);

        } catch (HPermissionDeniedException e) {
            HaviGraphicsPlane2.getLog().error("HaviGraphicsPlane: " +
                "setResolution(): Failed to change graphics plane " +
                "configuration due to lack of permissions");
        } catch (HConfigurationException e) {
            HaviGraphicsPlane2.getLog().error("HaviGraphicsPlane: " +
                "setResolution(): Failed to change graphics plane " +
                "configuration");
        } finally {
            ((HScreenDevice) device).releaseDevice();
        }
    }
}
