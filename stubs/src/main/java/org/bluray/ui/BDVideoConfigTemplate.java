/* Stand-in for the Blu-ray player's platform (BD-J): a video configuration template of a Blu-ray player. */
package org.bluray.ui;

public class BDVideoConfigTemplate extends org.havi.ui.HVideoConfigTemplate {
    public BDVideoConfigTemplate() {
    }
}
