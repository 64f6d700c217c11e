package com.taldenia.client.bluray;

import javax.media.Control;
import javax.media.Controller;
import javax.media.GainControl;

import org.bluray.media.AngleControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.SubtitlingControl;

import com.taldenia.util.logging.Logger;

/**
 * MediaPlayer Controller utility methods.
 */
public abstract class ControlLookup {

  /** The logger to use in this class. */
  private final Logger logger = Logger.getLogger(ControlLookup.class);

  /** Cached class for type javax.media.GainControl. */
  static Class gainControlClass;

  /** Cached class for type org.bluray.media.AngleControl. */
  static Class angleControlClass;

  /** Cached class for type org.bluray.media.PrimaryAudioControl. */
  static Class primaryAudioControlClass;

  /** Cached class for type org.bluray.media.SecondaryAudioControl. */
  static Class secondaryAudioControlClass;

  /** Cached class for type org.bluray.media.PrimaryGainControl. */
  static Class primaryGainControlClass;

  /** Cached class for type org.bluray.media.SecondaryGainControl. */
  static Class secondaryGainControlClass;

  /** Cached class for type org.bluray.media.PlaybackControl. */
  static Class playbackControlClass;

  /** Cached class for type org.bluray.media.PlayListChangeControl. */
  static Class playListChangeControlClass;

  /** Cached class for type org.bluray.media.SubtitlingControl. */
  static Class subtitlingControlClass;

  /** Cached class for type org.bluray.media.PiPControl. */
  static Class pipControlClass;

  /**
   * Get the gain control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The GainControl, or null if none was found.
   */ 
  public final GainControl getGainControl(Controller controller) {
    // Each control class is loaded lazily and cached in a static field; a race only loads the same
    // class twice.
    Class clazz = gainControlClass == null ?
        (gainControlClass = ControlLookup.classForName("javax.media.GainControl"))
        : gainControlClass;
    return (GainControl) fetchControl(controller, clazz);
  }

  /**
   * Get the angle control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The AngleControl, or null if none was found.
   */ 
  public final AngleControl getAngleControl(Controller controller) {
    Class clazz = angleControlClass == null ?
        (angleControlClass = ControlLookup.classForName("org.bluray.media.AngleControl"))
        : angleControlClass;
    return (AngleControl) fetchControl(controller, clazz);
  }

  /**
   * Get the PrimaryAudioControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The PrimaryAudioControl, or null if none was found.
   */ 
  public final PrimaryAudioControl getPrimaryAudioControl(Controller controller) {
    Class clazz = primaryAudioControlClass == null ?
        (primaryAudioControlClass = ControlLookup.classForName("org.bluray.media.PrimaryAudioControl"))
        : primaryAudioControlClass;
    return (PrimaryAudioControl) fetchControl(controller, clazz);
  }

  /**
   * Get the SecondaryAudioControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The SecondaryAudioControl, or null if none was found.
   */ 
  public final SecondaryAudioControl getSecondaryAudioControl(Controller controller) {
    Class clazz = secondaryAudioControlClass == null ?
        (secondaryAudioControlClass = ControlLookup.classForName("org.bluray.media.SecondaryAudioControl"))
        : secondaryAudioControlClass;
    return (SecondaryAudioControl) fetchControl(controller, clazz);
  }

  /**
   * Get the PrimaryGainControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The PrimaryGainControl, or null if none was found.
   */ 
  public final PrimaryGainControl getPrimaryGainControl(Controller controller) {
    Class clazz = primaryGainControlClass == null ?
        (primaryGainControlClass = ControlLookup.classForName("org.bluray.media.PrimaryGainControl"))
        : primaryGainControlClass;
    return (PrimaryGainControl) fetchControl(controller, clazz);
  }

  /**
   * Get the SecondaryGainControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The SecondaryGainControl, or null if none was found.
   */ 
  public final SecondaryGainControl getSecondaryGainControl(Controller controller) {
    Class clazz = secondaryGainControlClass == null ?
        (secondaryGainControlClass = ControlLookup.classForName("org.bluray.media.SecondaryGainControl"))
        : secondaryGainControlClass;
    return (SecondaryGainControl) fetchControl(controller, clazz);
  }

  /**
   * Get the PlaybackControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The PlaybackControl, or null if none was found.
   */ 
  public final PlaybackControl getPlaybackControl(Controller controller) {
    Class clazz = playbackControlClass == null ?
        (playbackControlClass = ControlLookup.classForName("org.bluray.media.PlaybackControl"))
        : playbackControlClass;
    return (PlaybackControl) fetchControl(controller, clazz);
  }

  /**
   * Get the PlayListChangeControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The PlayListChangeControl, or null if none was found.
   */ 
  public final PlayListChangeControl getPlayListChangeControl(Controller controller) {
    Class clazz = playListChangeControlClass == null ?
        (playListChangeControlClass = ControlLookup.classForName("org.bluray.media.PlayListChangeControl"))
        : playListChangeControlClass;
    return (PlayListChangeControl) fetchControl(controller, clazz);
  }

  /**
   * Get the SubtitlingControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The SubtitlingControl, or null if none was found.
   */ 
  public SubtitlingControl getSubtitlingControl(Controller controller) {
    Class clazz = subtitlingControlClass == null ?
        (subtitlingControlClass = ControlLookup.classForName("org.bluray.media.SubtitlingControl"))
        : subtitlingControlClass;
    return (SubtitlingControl) fetchControl(controller, clazz);
  }

  /**
   * Get the PiPControl control for this media player.
   *
   * @param controller The controller on which to find this Control.
   * @return The PiPControl, or null if none was found.
   */ 
  public final PiPControl getPiPControl(Controller controller) {
    Class clazz = pipControlClass == null ?
        (pipControlClass = ControlLookup.classForName("org.bluray.media.PiPControl"))
        : pipControlClass;
    return (PiPControl) fetchControl(controller, clazz);
  }

  /**
   * Get the control with the given type for this controller.
   *
   * @param controller The controller on which to find this Control.
   * @param controlType The type of the control to retrieve.
   * @return The Control or null if it could not be found.
   */ 
  private Control fetchControl(Controller controller, Class controlType) {
    // Sanity check
    if (controller == null) {
      // A null controller is logged and returns null rather than throwing, so callers only have to
      // check for null.
      logger.log("Error fetching control of type " + controlType + " (controller is null)");
      return null;
    }

    // Retrieve the control
    try {
      // The control is looked up by the fully qualified class name, not by the Class object.
      return controller.getControl(controlType.getName());
    } catch (Exception ce) {
      // Any exception from the controller yields null, the same result as a missing control.
      logger.log("Exception getting control: ", ce);
      return null;
    }
  }

  /**
   * Loads the class with the given name.
   *
   * @param name The name of the class.
   * @return The Class object for the given name.
   */
  static Class classForName(String name) {
    try {
      // A missing class is rethrown as an Error, so callers of the getters are not forced to catch
      // a checked exception.
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      // NoClassDefFoundError is unchecked, so the getters need no throws clause.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
