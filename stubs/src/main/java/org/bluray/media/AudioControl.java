/* Stand-in for the Blu-ray player's platform (BD-J): selects an audio stream. */
package org.bluray.media;

public interface AudioControl extends StreamControl, org.davic.media.LanguageControl {
}
