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
  private final ScreenManager screenManager;

  /**
   * The object registry.
   */
  private final ObjectRegistry objectRegistry;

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
  private final ResourceManager resourceManager;

  /**
   * The font manager.
   */
  private final FontManager fontManager;

  /**
   * The image manager.
   */
  private final ImageManager imageManager;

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
   * @param builder object that created this task.
   * @param screenManager the screen manager
   * @param objectRegistry the object registry
   * @param displayPlane the display plane
   * @param graphicsPlane the graphics plane
   * @param videoPlane the video plane
   * @param resourceManager the resource manager
   * @param fontManager the font manager
   * @param imageManager the image manager
   * @param timer the timer that will be cancelled
   */
  TeardownTask(
      BlurayApplicationBuilder builder,
      ScreenManager screenManager,
      ObjectRegistry objectRegistry,
      ImageSurface displayPlane,
      Surface graphicsPlane,
      Initializable videoPlane,
      ResourceManager resourceManager,
      FontManager fontManager,
      ImageManager imageManager,
      TimerSource timer) {
    // The builder is kept so the disc monitor can be reached at the end of execute.
    this.builder = builder;
    this.screenManager = screenManager;
    this.objectRegistry = objectRegistry;
    this.displayPlane = displayPlane;
    this.graphicsPlane = graphicsPlane;
    this.videoPlane = videoPlane;
    this.resourceManager = resourceManager;
    this.fontManager = fontManager;
    this.imageManager = imageManager;
    this.timer = timer;
  }

  /**
   * @see ShutdownCallback#execute()
   */
  public void execute() {
    // Shuts the screen manager down before the planes and managers below are released.
    screenManager.shutdown();

    objectRegistry.reset();

    // The three planes are disposed after the registry reset and before fonts, images and the
    // timer are released.
    displayPlane.dispose();
    graphicsPlane.dispose();
    videoPlane.dispose();

    resourceManager.clearHandles();
    fontManager.clearFonts();

    imageManager.cleanup();

    // After this the holder's timer is null, so this task must run only once for a given holder.
    timer.cancel();

    // The disc monitor is unregistered last, after all title resources have been released.
    BlurayApplicationBuilder.getDiscMonitor(builder).unregisterListener();
  }
}
