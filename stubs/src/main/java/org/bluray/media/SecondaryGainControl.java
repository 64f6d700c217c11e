/* Stand-in for the Blu-ray player's platform (BD-J): gain of the secondary audio. */
package org.bluray.media;

public interface SecondaryGainControl extends javax.media.GainControl {
}
