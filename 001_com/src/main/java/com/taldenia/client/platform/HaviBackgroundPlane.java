/*
 * Drives a HAVi background device that shows a still-image background. The constructor asks the
 * device for a configuration of 1080p size, setImage supplies the layer that draw paints, and
 * erase re-applies the current color and refreshes that layer. dispose blacks the plane out,
 * switches to a solid-colour configuration and redraws. Every device change sits between
 * reserveDevice and releaseDevice, and getConfiguration casts the device's current configuration
 * to a still-image configuration, so callers rely on that configuration type.
 */
package com.taldenia.client.platform;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.StillBackgroundProvider;
import com.taldenia.client.platform.api.ImageHandle;
import com.taldenia.client.platform.image.BackgroundImageLayer;
import com.taldenia.util.logging.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HStillImageBackgroundConfiguration;

public class HaviBackgroundPlane implements StillBackgroundProvider {
    private static final Logger log = Logger.getLogger(HaviBackgroundPlane.class);

    private final HBackgroundDevice device;
    private BackgroundImageLayer image;

    public HaviBackgroundPlane(HBackgroundDevice backgroundDevice) {
        device = backgroundDevice;
        try {
            // A failure here is only logged, so the object is still built and keeps whatever
            // configuration the device already had.
            applyResolution(BlurayConstants.SIZE_1080P);
        } catch (Exception e) {
            log.error("HaviBackgroundPlane: ", e);
        }
    }

    public final synchronized void applyResolution(Dimension dims) {
        final HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();
        template.setPreference(11, 1);
        template.setPreference(8, dims, 1);
        // The device picks the configuration that best fits the template, and it is applied while
        // the device is reserved.
        applyConfiguration(device.getBestConfiguration(template));
    }

    private void applyConfiguration(HBackgroundConfiguration configuration) {
        try {
            reserveDevice();
            device.setBackgroundConfiguration(configuration);
            releaseDevice();
        } catch (HPermissionDeniedException pde) {
            log.info("HaviBackgroundPlane: applyConfiguration(): Failed to change background plane configuration due to lack of permissions");
        } catch (HConfigurationException ce) {
            log.info("HaviBackgroundPlane: applyConfiguration(): Failed to change background plane configuration");
        }
    }

    /**
     * Each teardown step is guarded or self-contained, so a failure in one does not stop the later
     * steps: black colour, solid-colour configuration, layer reset, erase, redraw, then a display
     * sync.
     */
    public void dispose() {
        try {
            reserveDevice();
            device.getCurrentConfiguration().setColor(Color.black);
            releaseDevice();
        } catch (Exception e) {
            log.error("HaviBackgroundPlane: dispose(): Unable to remove background image by setting color on configuration: ", e);
        }
        switchToSolidColor();
        if (image != null) {
            image.reset();
        }
        try {
            // After switchToSolidColor the current configuration may not be a still-image one, so
            // the cast inside getConfiguration can throw; this try catches that.
            erase();
        } catch (Exception e) {
            log.error("HaviBackgroundPlane: dispose(): Error while attempting to erase background: ", e);
        }
        draw(false);
        // Toolkit.sync flushes pending drawing so the blacked-out plane is shown at once.
        Toolkit.getDefaultToolkit().sync();
    }

    private void switchToSolidColor() {
        final HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();
        template.setPreference(10, 1);
        final HBackgroundConfiguration config = device.getBestConfiguration(template);
        // Unlike the other reserve/release pairs, the release here sits in finally, so the device
        // is released even when the switch throws.
        reserveDevice();
        try {
            device.setBackgroundConfiguration(config);
            config.setColor(Color.black);
        } catch (Exception e) {
            log.error("HaviBackgroundPlane: switchToSolidColorConfiguration(): Error while switching to solid color configuration", e);
        } finally {
            releaseDevice();
        }
    }

    public void erase() {
        // Reads the colour from the current configuration and writes it back, which clears the
        // plane to that colour before the layer refreshes.
        safeSetColor((getConfiguration()).getColor());
        if (image != null) {
            image.refresh();
        }
    }

    public void draw(boolean preempt) {
        // With no layer set, draw does nothing and does not reserve the device.
        if (image != null) {
            reserveDevice();
            image.draw(preempt);
            releaseDevice();
        }
    }

    private void safeSetColor(Color color) {
        try {
            reserveDevice();
            getConfiguration().setColor(color);
            releaseDevice();
        } catch (HPermissionDeniedException pde) {
            log.warn("HaviBackgroundPlane: safeSetColor(): Permission denied setting color.");
        } catch (HConfigurationException ce) {
            log.warn("HaviBackgroundPlane: safeSetColor(): Configuration exception setting color");
        }
    }

    public void setImage(ImageHandle img)
    {
        // Only BackgroundImageLayer handles are accepted, and any other type throws
        // ClassCastException. Passing null clears the layer, so draw does nothing afterwards.
        image = (BackgroundImageLayer) img;
    }

    public HStillImageBackgroundConfiguration getConfiguration() {
        return (HStillImageBackgroundConfiguration) device.getCurrentConfiguration();
    }

    /**
     * Each reservation registers a new BackgroundDeviceClient that wraps this plane.
     */
    private void reserveDevice() {
        ((HScreenDevice)device).reserveDevice(new BackgroundDeviceClient(this));
    }

    private void releaseDevice() {
        ((HScreenDevice)device).releaseDevice();
    }
}
