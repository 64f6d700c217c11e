/* Stand-in for the Blu-ray player's platform (BD-J): the graphics plane. */
package org.havi.ui;

/**
 * setGraphicsConfiguration skips HAVi's reservation check, so it never throws
 * HPermissionDeniedException.
 */
public class HGraphicsDevice extends HScreenDevice {
    HGraphicsDevice(HGraphicsConfiguration[] configs) {
        super(configs);
    }

    public HGraphicsConfiguration getCurrentConfiguration() {
        return (HGraphicsConfiguration) current();
    }

    public HGraphicsConfiguration getDefaultConfiguration() {
        return (HGraphicsConfiguration) best(new HGraphicsConfigTemplate());
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate t) {
        return (HGraphicsConfiguration) best(t);
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration c)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {
        return change(c);
    }
}
