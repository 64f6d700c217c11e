/* Stand-in for the Blu-ray player's platform (BD-J): a video device configuration. */
package org.havi.ui;

import java.awt.Dimension;

public class HVideoConfiguration extends HScreenConfiguration {
    HVideoConfiguration(Dimension resolution) {
        super(resolution);
    }

    public HVideoConfigTemplate getConfigTemplate() {
        HVideoConfigTemplate t = new HVideoConfigTemplate();
        describe(t);
        return t;
    }
}
