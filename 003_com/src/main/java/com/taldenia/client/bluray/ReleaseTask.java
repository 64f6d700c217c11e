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
  private final PlaneRenderer renderer;

  /**
   * The code module manager.
   */
  private final CodeModuleManager codeModuleManager;

  /**
   * Constructor for the task.
   * @param builder object that created this task.
   * @param renderer is the plane renderer
   * @param codeModuleManager is the code module manager
   */
  ReleaseTask(
      BlurayApplicationBuilder builder,
      PlaneRenderer renderer,
      CodeModuleManager codeModuleManager) {
    // The builder argument is not kept; only the renderer and manager are used.
    this.renderer = renderer;
    this.codeModuleManager = codeModuleManager;
  }

  /**
   * @see ShutdownCallback#execute()
   */
  public void execute() {
    // Teardown the graphics
    renderer.suspendRendering();

    // Rendering is suspended first so nothing draws while the code modules are disposed.
    codeModuleManager.dispose();
  }
}
