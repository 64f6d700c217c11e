/* Stand-in for the Blu-ray player's platform (BD-J): selects the subtitle (presentation graphics) stream. */
package org.bluray.media;

public interface SubtitlingControl extends StreamControl, org.davic.media.SubtitlingLanguageControl {
    boolean isPipSubtitleMode();

    boolean setPipSubtitleMode(boolean mode);
}
