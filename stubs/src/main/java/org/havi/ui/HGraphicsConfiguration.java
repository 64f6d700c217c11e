/* Stand-in for the Blu-ray player's platform (BD-J): a graphics device configuration. */
package org.havi.ui;

import java.awt.Dimension;

public class HGraphicsConfiguration extends HScreenConfiguration {
    HGraphicsConfiguration(Dimension resolution) {
        super(resolution);
    }

    public HGraphicsConfigTemplate getConfigTemplate() {
        HGraphicsConfigTemplate t = new HGraphicsConfigTemplate();
        describe(t);
        return t;
    }
}
