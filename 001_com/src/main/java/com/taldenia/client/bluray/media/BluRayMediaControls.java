/*
 * Wraps one JMF Controller and resolves the disc player's media controls from it through the
 * inherited ControlLookup lookups, passing the stored controller on each call. The two setters
 * change the audio and subtitle streams only once the controller has been prefetched, and a
 * request made earlier is dropped rather than queued. Stream numbers below zero are clamped to
 * zero, which means the default language for audio and no change for subtitles. Stream failures
 * are logged instead of thrown.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.ControlLookup;

import javax.media.Controller;

import org.bluray.media.AngleControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.davic.media.NotAuthorizedException;

public class BluRayMediaControls extends ControlLookup {
    private static final Logger log = Logger.getLogger(BluRayMediaControls.class);
    /**
     * Set once by the constructor and shared by every lookup and setter below.
     */
    private Controller controller;

    public BluRayMediaControls(Controller controller) {
        this.controller = controller;
    }

    public AngleControl getAngleControl() {
        return getAngleControl(controller);
    }


    public PiPControl getPiPControl() {
        return getPiPControl(controller);
    }


    public PlaybackControl getPlaybackControl() {
        return getPlaybackControl(controller);
    }


    public PrimaryAudioControl getPrimaryAudioControl() {
        return getPrimaryAudioControl(controller);
    }


    public SecondaryAudioControl getSecondaryAudioControl() {
        return getSecondaryAudioControl(controller);
    }


    public SecondaryGainControl getSecondaryGainControl() {
        return getSecondaryGainControl(controller);
    }


    public PrimaryGainControl getPrimaryGainControl() {
        return getPrimaryGainControl(controller);
    }


    public SubtitlingControl getSubtitlingControl() {
        return getSubtitlingControl(controller);
    }


    public final PlayListChangeControl getPlayListChangeControl() {
        return getPlayListChangeControl(controller);
    }

    /**
     * Example: -3 is clamped to 0 and selects the default language, while 2 selects stream 2. Both
     * exceptions are caught and logged, so a caller never sees the failure.
     */
    public void setPrimaryAudioStream(int streamNumber) {
        try {
            if (isStarted()) {
                selectAudioStream(Math.max(0, streamNumber));
            }
        } catch (NotAuthorizedException e) {
            log.error("Error setting primary audio stream " + streamNumber + ":", e);
        } catch (StreamNotAvailableException e) {
            log.error("Error setting primary audio stream " + streamNumber + ":", e);
        }
    }

    /**
     * Zero is the only non-positive value that reaches here, because the caller clamps negatives
     * first.
     */
    private void selectAudioStream(int streamNumber) throws StreamNotAvailableException, NotAuthorizedException {
        if (streamNumber > 0) {
            getPrimaryAudioControl(controller).selectStreamNumber(streamNumber);
        } else {
            getPrimaryAudioControl(controller).selectDefaultLanguage();
        }
    }

    /**
     * Unlike the audio setter, zero or a negative number leaves the current subtitle stream as it
     * is, and a missing stream is logged only as a warning.
     */
    public void setSubtitleStream(int streamNumber) {
        if (isStarted()) {
            selectSubtitleStream(Math.max(0, streamNumber));
        }
    }

    // true once the controller has reached at least the Prefetched state
    protected boolean isStarted() {
        return controller.getState() >= Controller.Prefetched;
    }

    private void selectSubtitleStream(int streamNumber) {
        try {
            SubtitlingControl control = getSubtitlingControl(controller);
            if (streamNumber > 0) {
                control.selectStreamNumber(streamNumber);
            }
        } catch (StreamNotAvailableException e) {
            log.warn("MediaPlayer.updateSubtitleStream(" + streamNumber + "): stream not available");
        }
    }
}
