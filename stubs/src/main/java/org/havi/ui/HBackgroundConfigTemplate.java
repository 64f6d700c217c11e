/* Stand-in for the Blu-ray player's platform (BD-J): a template for background configurations. */
package org.havi.ui;

public class HBackgroundConfigTemplate extends HScreenConfigTemplate {
    public static final int CHANGEABLE_SINGLE_COLOR = 10;
    public static final int STILL_IMAGE = 11;

    public HBackgroundConfigTemplate() {
    }
}
