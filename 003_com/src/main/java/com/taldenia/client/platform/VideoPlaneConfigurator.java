/*
 * Switches a HAVi video device to a configuration chosen from a Blu-ray video template, and can
 * later put back the configuration the device had when this object was built. configure asks the
 * device for its best match and hands it to applyConfiguration. applyConfiguration reserves the
 * device, sets the configuration, logs the result and releases the device. Permission and
 * configuration errors are logged and reported as false.
 */
package com.taldenia.client.platform;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

class VideoPlaneConfigurator {
    private final HVideoDevice device;
    private final HVideoConfiguration initialConfiguration;
    private final HVideoConfiguration defaultConfiguration;

    /**
     * The current configuration is captured here, so restoreOriginal returns the device to the
     * state it had before this object existed, not to the device default.
     */
    public VideoPlaneConfigurator(HVideoDevice device) {
        this.device = device;
        this.initialConfiguration = device.getCurrentConfiguration();
        this.defaultConfiguration = device.getDefaultConfiguration();
    }

    public boolean configure() {
        HVideoConfigTemplate ht;
        ht = new BDVideoConfigTemplate();
        ht.setPreference(
            16,
            new Object(),
            HVideoConfigTemplate.REQUIRED_NOT);
        // Requires the rectangle from (0,0) with width and height 1, which covers the whole screen
        // in HAVi's normalized screen coordinates.
        ht.setPreference(
            HVideoConfigTemplate.SCREEN_RECTANGLE,
            new HScreenRectangle(0, 0, 1, 1),
            HVideoConfigTemplate.REQUIRED);

        HVideoConfiguration hc;
        hc = device.getBestConfiguration(ht);

        return applyConfiguration(hc);
    }

    /**
     * Returns the device's own answer from setVideoConfiguration when no exception occurs, and
     * false when either HAVi exception is thrown.
     */
    private boolean applyConfiguration(HVideoConfiguration config) {
        try {
            ((HScreenDevice) device).reserveDevice(
                new VideoPlaneResourceClient(this));
            boolean result = device.setVideoConfiguration(config);
            VideoPlaneController.getLog().info("BlurayVideoPlane: " +
                "configure(): setVideoConfiguration: result = " + result);
            ((HScreenDevice) device).releaseDevice();
            return result;
        } catch (HPermissionDeniedException e) {
            VideoPlaneController.getLog().error("BlurayVideoPlane: " +
                "configure(): Failed to change video plane configuration " +
                "due to lack of permissions");
        } catch (HConfigurationException e) {
            VideoPlaneController.getLog().error("BlurayVideoPlane: " +
                "configure(): Failed to change video plane configuration");
        }
        return false;

    }

    /**
     * Reapplies the configuration captured in the constructor and discards the result.
     */
    public void restoreOriginal() {
        applyConfiguration(initialConfiguration);
    }
}
