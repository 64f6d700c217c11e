/* Stand-in for the Blu-ray player's platform (BD-J): a template for video configurations. */
package org.havi.ui;

public class HVideoConfigTemplate extends HScreenConfigTemplate {
    public static final int GRAPHICS_MIXING = 16;

    public HVideoConfigTemplate() {
    }
}
