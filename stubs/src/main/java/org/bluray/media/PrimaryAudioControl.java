/* Stand-in for the Blu-ray player's platform (BD-J): selects the primary audio stream. */
package org.bluray.media;

public interface PrimaryAudioControl extends AudioControl {
}
