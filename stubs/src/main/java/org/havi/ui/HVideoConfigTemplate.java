/* Stand-in for the Blu-ray player's platform (BD-J): a template for video configurations. */
package org.havi.ui;

public class HVideoConfigTemplate extends HScreenConfigTemplate {
    public HVideoConfigTemplate() {
    }
}
