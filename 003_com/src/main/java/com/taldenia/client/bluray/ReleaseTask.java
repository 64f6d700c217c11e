package com.taldenia.client.bluray;

import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.shutdown.ShutdownCallback;

/**
 * Shutdown callback that suspends rendering and disposes the code module
 * manager.
 */
class ReleaseTask implements ShutdownCallback {

  /**
   * The plane renderer.
   */
  private final PlaneRenderer platform;

  /**
   * The code module manager.
   */
  private final CodeModuleManager session;

  /**
   * Constructor for the task.
   * @param callerPOJO object that created this task.
   * @param eqSurface is the plane renderer
   * @param eqSession is the code module manager
   */
  ReleaseTask(
      BlurayApplicationBuilder callerPOJO,
      PlaneRenderer eqSurface,
      CodeModuleManager eqSession) {
    // The builder argument is not kept; only the renderer and manager are used.
    this.platform = eqSurface;
    this.session = eqSession;
  }

  /**
   * @see ShutdownCallback#execute()
   */
  public void execute() {
    // Teardown the graphics
    platform.suspendRendering();

    // Rendering is suspended first so nothing draws while the code modules are disposed.
    session.dispose();
  }
}
