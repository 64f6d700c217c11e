/* Stand-in for the Blu-ray player's platform (BD-J): selects the secondary audio stream. */
package org.bluray.media;

public interface SecondaryAudioControl extends AudioControl {
}
