/*
 * Wraps a HAVi background device to show a still image behind other planes. It configures the
 * device for HD resolution, stores a BackgroundImage given by setImage, and renders or clears that
 * image on request. Every change to the device is bracketed by reserveDevice2 and releaseDevice2,
 * most of them with the release in finally so a failed change does not leave the device reserved.
 * dispose blacks out the current configuration, switches to a solid-color configuration, releases
 * the image, then erases, redraws and syncs.
 */
package com.taldenia.client.platform;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.StillImageBackground;
import com.taldenia.client.platform.image.BackgroundImage;
import com.taldenia.client.platform.ui.Marker;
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

/**
 * A HAVi background device able to handle still images.
 */
public class HaviBackgroundPlane implements StillImageBackground {

    private static final Logger logger = Logger.getLogger(HaviBackgroundPlane.class);

    private final HBackgroundDevice device;
    /**
     * Null until setImage is called; draw and erase skip the image while it is null.
     */
    private BackgroundImage backgroundImage;

    public HaviBackgroundPlane(HBackgroundDevice device) {
        this.device = device;
        try {
            // Failures are logged so construction succeeds even when the device rejects the
            // configuration.
            setResolution(BlurayConstants.HD_SIZE);
        } catch (Exception e) {
            logger.error("HaviBackgroundPlane: ", e);
        }
    }

    public final synchronized void setResolution(Dimension resolution) {
        HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();

        template.setPreference(11, HBackgroundConfigTemplate.REQUIRED);
        // Both preferences are REQUIRED, the second carrying the requested resolution;
        // getBestConfiguration picks the device's match for this template.
        template.setPreference(8, resolution, HBackgroundConfigTemplate.REQUIRED);

        applyConfiguration2(device.getBestConfiguration(template));
    }

    private void applyConfiguration2(HBackgroundConfiguration config) {
        // Permission and configuration failures are logged as warnings and swallowed. Any other
        // exception reaches the caller after finally has released the device.
        try {
            reserveDevice2();
            device.setBackgroundConfiguration(config);
        } catch (HPermissionDeniedException e) {
            logger.warn("HaviBackgroundPlane: applyConfiguration(): Failed to change background plane configuration due to lack of permissions");
        } catch (HConfigurationException e) {
            logger.warn("HaviBackgroundPlane: applyConfiguration(): Failed to change background plane configuration");
        } finally {
            releaseDevice2();
        }
    }

    public void dispose() {
        try {
            reserveDevice2();
            // Blacks out whatever configuration is current before the configuration change below.
            device.getCurrentConfiguration().setColor(Color.black);
        } catch (Exception e) {
            logger.error("HaviBackgroundPlane: dispose(): Unable to remove background image by setting color on configuration: ", e);
        } finally {
            releaseDevice2();
        }
        switchToSolidColorConfiguration2();
        if (backgroundImage != null) {
            backgroundImage.release();
        }
        try {
            // erase reads the current configuration's color, so its errors are logged here to let
            // draw and sync still run.
            erase();
        } catch (Exception e) {
            logger.error("HaviBackgroundPlane: dispose(): Error while attempting to erase background: ", e);
        }
        draw(false);
        // Flushes the pending background changes to the screen.
        Toolkit.getDefaultToolkit().sync();
    }

    private void switchToSolidColorConfiguration2() {
        // Switch to a solid color configuration and fill it with black.
        HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();
        template.setPreference(10, HBackgroundConfigTemplate.REQUIRED);
        HBackgroundConfiguration configuration = device.getBestConfiguration(template);
        // The configuration is chosen before reserving, so only the switch and the color change
        // run under the reservation.
        reserveDevice2();
        // As in the other helpers, release runs in finally here, so the reservation is dropped
        // even when switching fails.
        try {
            device.setBackgroundConfiguration(configuration);
            configuration.setColor(Color.black);
        } catch (Exception e) {
            logger.error("HaviBackgroundPlane: switchToSolidColorConfiguration(): Error while switching to solid color configuration", e);
        } finally {
            releaseDevice2();
        }
    }

    public void erase() {
        // Re-applies the current configuration's own color through safeSetColor2, then clears the
        // image.
        safeSetColor2(((HBackgroundConfiguration) getConfiguration()).getColor());
        if (backgroundImage != null) {
            backgroundImage.clear();
        }
    }

    public void draw(boolean useFade) {
        if (backgroundImage != null) {
            // Rendering runs while the device is reserved.
            reserveDevice2();
            backgroundImage.render(useFade);
            releaseDevice2();
        }
    }

    private void safeSetColor2(Color color) {
        try {
            reserveDevice2();
            // Permission and configuration errors are only logged at info level. Other exceptions
            // propagate once finally has released the device.
            getConfiguration().setColor(color);
        } catch (HPermissionDeniedException e) {
            logger.info("HaviBackgroundPlane: safeSetColor(): Permission denied setting color.");
        } catch (HConfigurationException e) {
            logger.info("HaviBackgroundPlane: safeSetColor(): Configuration exception setting color");
        } finally {
            releaseDevice2();
        }
    }

    public void setImage(Marker imageMother) {
        // The Marker must be a BackgroundImage or the cast throws ClassCastException. Null is
        // accepted and stops draw and erase from touching an image.
        backgroundImage = (BackgroundImage) imageMother;
    }

    public HStillImageBackgroundConfiguration getConfiguration() {
        // Casts the current configuration, so callers get ClassCastException if the device is in a
        // configuration of another type.
        return (HStillImageBackgroundConfiguration) device.getCurrentConfiguration();
    }

    /**
     * Each reservation passes a new PlaneResourceClient bound to this plane.
     */
    private void reserveDevice2() {
        ((HScreenDevice) device).reserveDevice(new PlaneResourceClient(this));
    }

    private void releaseDevice2() {
        ((HScreenDevice) device).releaseDevice();
    }
}
