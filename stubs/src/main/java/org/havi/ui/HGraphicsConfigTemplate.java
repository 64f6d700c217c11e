/* Stand-in for the Blu-ray player's platform (BD-J): a template for graphics configurations. */
package org.havi.ui;

public class HGraphicsConfigTemplate extends HScreenConfigTemplate {
    public HGraphicsConfigTemplate() {
    }
}
