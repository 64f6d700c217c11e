package com.taldenia.client.bluray;

import javax.media.Control;
import javax.media.Controller;
import javax.media.GainControl;

import com.taldenia.util.logging.Logger;

import org.bluray.media.AngleControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.SubtitlingControl;

/**
 * Class for obtaining references
 * to the Bluray-specific controls.
 */
public abstract class ControlLookup {

    private final Logger log = Logger.getLogger(ControlLookup.class);

    /**
     * Fetch the app-media GainControl
     */
    public final GainControl getGainControl(Controller c) {
        // Every getter casts the result of fetchControl, so a controller that returns an object of
        // another type for this name makes the cast throw ClassCastException.
        return (GainControl) fetchControl(c, GainControl.class);
    }

    /**
     * Fetch the app-media AngleControl
     */
    public final AngleControl getAngleControl(Controller c) {
        return (AngleControl) fetchControl(c, AngleControl.class);
    }

    /**
     * Fetch the app-media PrimaryAudioControl
     */
    public final PrimaryAudioControl getPrimaryAudioControl(Controller c) {
        return (PrimaryAudioControl) fetchControl(c, PrimaryAudioControl.class);
    }

    /**
     * Fetch the app-media SecondaryAudioControl
     */
    public final SecondaryAudioControl getSecondaryAudioControl(Controller c) {
        return (SecondaryAudioControl) fetchControl(c, SecondaryAudioControl.class);
    }

    /**
     * Fetch the app-media PrimaryGainControl
     */
    public final PrimaryGainControl getPrimaryGainControl(Controller c) {
        return (PrimaryGainControl) fetchControl(c, PrimaryGainControl.class);
    }

    /**
     * Fetch the app-media SecondaryGainControl
     */
    public final SecondaryGainControl getSecondaryGainControl(Controller c) {
        return (SecondaryGainControl) fetchControl(c, SecondaryGainControl.class);
    }

    /**
     * Fetch the app-media PlaybackControl
     */
    public final PlaybackControl getPlaybackControl(Controller c) {
        return (PlaybackControl) fetchControl(c, PlaybackControl.class);
    }

    /**
     * Fetch the app-media PlayListChangeControl
     */
    public final PlayListChangeControl getPlayListChangeControl(Controller c) {
        return (PlayListChangeControl) fetchControl(c, PlayListChangeControl.class);
    }

    /**
     * Fetch the app-media SubtitlingControl
     */
    public SubtitlingControl getSubtitlingControl(Controller c) {
        // Unlike the other getters this one is not final, so a subclass may override how the
        // subtitling control is found.
        return (SubtitlingControl) fetchControl(c, SubtitlingControl.class);
    }

    /**
     * Fetch the app-media PiPControl
     */
    public final PiPControl getPiPControl(Controller c) {
        return (PiPControl) fetchControl(c, PiPControl.class);
    }


    /**
     * Looks up a control by its class name; returns null if the controller
     * is null or the lookup fails.
     */
    private Control fetchControl(Controller c, Class controlType) {
        // Stays null when the controller is null or the lookup throws, so every getX method
        // returns null in those cases and callers must check.
        Control control = null;

        if (c == null) {
            log.error("Error fetching control of type " + controlType +
                    " (controller is null)");
        } else {
            try {
                // The control is requested by the fully qualified interface name, which is how the
                // javax.media Controller keys its controls.
                control = c.getControl(controlType.getName());
            } catch (Exception e) {
                // Any exception is logged and swallowed rather than passed on, so a failing lookup
                // looks the same to callers as an absent control.
                log.error("Exception getting control: ", e);
            }
        }

        return control;
    }
}
