/* Stand-in for the Blu-ray player's platform (BD-J): a background configuration showing one colour. */
package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;

/**
 * setColor skips HAVi's reservation check, so it never throws HPermissionDeniedException.
 */
public class HBackgroundConfiguration extends HScreenConfiguration {
    private Color color = Color.black;

    HBackgroundConfiguration(Dimension resolution) {
        super(resolution);
    }

    public HBackgroundConfigTemplate getConfigTemplate() {
        HBackgroundConfigTemplate t = new HBackgroundConfigTemplate();
        describe(t);
        t.setPreference(HBackgroundConfigTemplate.CHANGEABLE_SINGLE_COLOR, HScreenConfigTemplate.REQUIRED);
        if (has(HBackgroundConfigTemplate.STILL_IMAGE, null)) {
            t.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
        }
        return t;
    }

    public synchronized Color getColor() {
        return color;
    }

    public synchronized void setColor(Color color) throws HPermissionDeniedException, HConfigurationException {
        this.color = color;
    }
}
