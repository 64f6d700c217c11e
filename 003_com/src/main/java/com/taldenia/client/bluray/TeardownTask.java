package com.taldenia.client.bluray;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.platform.ui.TimerSource;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.ScreenManager;
import com.taldenia.client.runtime.shutdown.ShutdownCallback;

/**
 * Shutdown callback that releases the screens, planes, resources, fonts,
 * images and timer of the title and unregisters the disc monitor.
 */
class TeardownTask implements ShutdownCallback {

  /**
   * The screen manager.
   */
  private final ScreenManager playback;

  /**
   * The object registry.
   */
  private final ObjectRegistry decoder;

  /**
   * The display plane.
   */
  private final ImageSurface displayPlane;

  /**
   * The graphics plane.
   */
  private final Surface graphicsPlane;

  /**
   * The video plane.
   */
  private final Initializable videoPlane;

  /**
   * The resource manager.
   */
  private final ResourceManager eventDispatcher;

  /**
   * The font manager.
   */
  private final FontManager inputHandler;

  /**
   * The image manager.
   */
  private final ImageManager audioPlane;

  /**
   * The timer of the title.
   */
  private final TimerSource timer;

  /**
   * The builder that created this task.
   */
  private final BlurayApplicationBuilder builder;

  /**
   * Constructor for the task.
   *
   * @param callerPOJO object that created this task.
   * @param eqPlayback the screen manager
   * @param eqDecoder the object registry
   * @param eqDisplay the display plane
   * @param eqGraphics the graphics plane
   * @param eqVideo the video plane
   * @param eqEvents the resource manager
   * @param eqFonts the font manager
   * @param eqAudio the image manager
   * @param eqTimer the timer that will be cancelled
   */
  TeardownTask(
      BlurayApplicationBuilder callerPOJO,
      ScreenManager eqPlayback,
      ObjectRegistry eqDecoder,
      ImageSurface eqDisplay,
      Surface eqGraphics,
      Initializable eqVideo,
      ResourceManager eqEvents,
      FontManager eqFonts,
      ImageManager eqAudio,
      TimerSource eqTimer) {
    // The builder is kept so the disc monitor can be reached at the end of execute.
    this.builder = callerPOJO;
    this.playback = eqPlayback;
    this.decoder = eqDecoder;
    this.displayPlane = eqDisplay;
    this.graphicsPlane = eqGraphics;
    this.videoPlane = eqVideo;
    this.eventDispatcher = eqEvents;
    this.inputHandler = eqFonts;
    this.audioPlane = eqAudio;
    this.timer = eqTimer;
  }

  /**
   * @see ShutdownCallback#execute()
   */
  public void execute() {
    // Starts the screen manager before the planes and managers below are released.
    playback.start();

    decoder.reset();

    // The three planes are disposed after the registry reset and before fonts, images and the
    // timer are released.
    displayPlane.dispose();
    graphicsPlane.dispose();
    videoPlane.dispose();

    eventDispatcher.clearHandles();
    inputHandler.clearFonts();

    audioPlane.cleanup();

    // After this the holder's timer is null, so this task must run only once for a given holder.
    timer.cancel();

    // The disc monitor is unregistered last, after all title resources have been released.
    BlurayApplicationBuilder.getDiscMonitor(builder).unregisterListener();
  }
}
