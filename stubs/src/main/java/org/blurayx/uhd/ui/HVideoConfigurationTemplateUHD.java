/* Stand-in for the Blu-ray player's platform (BD-J): a UHD video configuration template (takes the dynamic range and
   colour space preferences 18 and 19). */
package org.blurayx.uhd.ui;

public class HVideoConfigurationTemplateUHD extends org.havi.ui.HVideoConfigTemplate {
    public HVideoConfigurationTemplateUHD() {
    }
}
