/* Stand-in for the Blu-ray player's platform (BD-J): gain of the primary audio. */
package org.bluray.media;

public interface PrimaryGainControl extends javax.media.GainControl {
}
