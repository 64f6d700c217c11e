/* Stand-in for the Blu-ray player's platform (BD-J): subtitles on or off. */
package org.davic.media;

public interface SubtitlingLanguageControl extends LanguageControl {
    boolean isSubtitlingOn();

    boolean setSubtitling(boolean on);
}
