/* Stand-in for the Blu-ray player's platform (BD-J): the background plane. */
package org.havi.ui;

/**
 * setBackgroundConfiguration skips HAVi's reservation check, so it never throws
 * HPermissionDeniedException.
 */
public class HBackgroundDevice extends HScreenDevice {
    HBackgroundDevice(HBackgroundConfiguration[] configs) {
        super(configs);
    }

    public HBackgroundConfiguration getCurrentConfiguration() {
        return (HBackgroundConfiguration) current();
    }

    public HBackgroundConfiguration getDefaultConfiguration() {
        return (HBackgroundConfiguration) best(new HBackgroundConfigTemplate());
    }

    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate t) {
        return (HBackgroundConfiguration) best(t);
    }

    public boolean setBackgroundConfiguration(HBackgroundConfiguration c)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {
        return change(c);
    }
}
