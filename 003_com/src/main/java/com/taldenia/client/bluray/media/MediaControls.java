/*
 * Binds the Blu-ray control lookups of ControlLookup to a single JMF Controller and adds primary
 * audio and subtitle stream selection. The stream setters act only once the controller is
 * Prefetched or later; before that, requests are dropped and not stored. Negative stream numbers
 * are clamped to 0, which selects the default language for audio and leaves subtitles unchanged.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.ControlLookup;
import com.taldenia.util.logging.Logger;

import javax.media.Controller;

import org.bluray.media.AngleControl;
import org.bluray.media.AudioControl;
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

public class MediaControls extends ControlLookup {

    private static final Logger log = Logger.getLogger(MediaControls.class);

    /**
     * Every lookup and stream change goes through this one controller.
     */
    private Controller controller;

    public MediaControls(Controller controller) {
        this.controller = controller;
    }

    public AngleControl getAngleControl() {
        return super.getAngleControl(controller);
    }

    public PiPControl getPiPControl() {
        return super.getPiPControl(controller);
    }

    public PlaybackControl getPlaybackControl() {
        return super.getPlaybackControl(controller);
    }

    public PrimaryAudioControl getPrimaryAudioControl() {
        return super.getPrimaryAudioControl(controller);
    }

    public SecondaryAudioControl getSecondaryAudioControl() {
        return super.getSecondaryAudioControl(controller);
    }

    public SecondaryGainControl getSecondaryGainControl() {
        return super.getSecondaryGainControl(controller);
    }

    public PrimaryGainControl getPrimaryGainControl() {
        return super.getPrimaryGainControl(controller);
    }

    public SubtitlingControl getSubtitlingControl() {
        return super.getSubtitlingControl(controller);
    }

    public final PlayListChangeControl getPlayListChangeControl() {
        return super.getPlayListChangeControl(controller);
    }

    /**
     * Selection errors are logged, not thrown, so callers see no failure.
     */
    public void setPrimaryAudioStream(int streamNumber) {
        try {
            if (isStarted()) {
                applyPrimaryAudioStream(Math.max(0, streamNumber));
            }
        } catch (NotAuthorizedException e) {
            log.error("Error setting primary audio stream " + streamNumber + ":", e);
        } catch (StreamNotAvailableException e) {
            log.error("Error setting primary audio stream " + streamNumber + ":", e);
        }
    }


    /**
     * A positive number selects that stream; 0 falls back to the default language. The cast
     * exposes the AudioControl selection methods.
     */
    private void applyPrimaryAudioStream(int streamNumber) throws StreamNotAvailableException, NotAuthorizedException {
        if (streamNumber > 0) {
            ((AudioControl) getPrimaryAudioControl(controller)).selectStreamNumber(streamNumber);
        } else {
            ((AudioControl) getPrimaryAudioControl(controller)).selectDefaultLanguage();
        }
    }

    public void setSubtitleStream(int streamNumber) {
        if (isStarted()) {
            applySubtitleStream(Math.max(0, streamNumber));
        }
    }

    protected boolean isStarted() {
        return controller.getState() >= Controller.Prefetched;
    }

    /**
     * Stream 0 does nothing here. An unavailable stream is logged as a warning and the current
     * selection is kept.
     */
    private void applySubtitleStream(int streamNumber) {
        try {
            SubtitlingControl control = getSubtitlingControl(controller);
            if (streamNumber > 0) {
                control.selectStreamNumber(streamNumber);
            }
        } catch (StreamNotAvailableException e) {
            log.warn("MediaPlayer.updateSubtitleStream(" + streamNumber +
                    "): stream not available");
        }
    }


}
