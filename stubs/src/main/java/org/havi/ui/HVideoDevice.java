/* Stand-in for the Blu-ray player's platform (BD-J): the video plane. */
package org.havi.ui;

public class HVideoDevice extends HScreenDevice {
    HVideoDevice(HVideoConfiguration[] configs) {
        super(configs);
    }

    public HVideoConfiguration getCurrentConfiguration() {
        return (HVideoConfiguration) current();
    }

    public HVideoConfiguration getDefaultConfiguration() {
        return (HVideoConfiguration) best(new HVideoConfigTemplate());
    }

    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate t) {
        return (HVideoConfiguration) best(t);
    }

    public boolean setVideoConfiguration(HVideoConfiguration c)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {
        // No reservation check here, unlike HAVi's HPermissionDeniedException.
        return change(c);
    }
}
