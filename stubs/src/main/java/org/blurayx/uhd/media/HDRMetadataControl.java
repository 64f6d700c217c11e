/* Stand-in for the Blu-ray player's platform (BD-J): tone mapping of HDR video. */
package org.blurayx.uhd.media;

public interface HDRMetadataControl extends javax.media.Control {
    int getToneMappingMode();

    void setToneMappingControl(int mode, int transitionTime);
}
