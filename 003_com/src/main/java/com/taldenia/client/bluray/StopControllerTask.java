package com.taldenia.client.bluray;

import com.taldenia.client.runtime.shutdown.ShutdownCallback;
import com.taldenia.client.runtime.syscontrol.mapstore.MapPersistence;

/**
 * Shutdown callback that saves the map persistence controller.
 */
class StopControllerTask implements ShutdownCallback {

  /**
   * The map persistence controller.
   */
  private final MapPersistence controller;

  /**
   * Constructor for the task.
   * @param builder object that created this task.
   * @param persistence is the map persistence controller
   */
  StopControllerTask(BlurayApplicationBuilder builder, MapPersistence persistence) {
    // The builder argument is not kept.
    this.controller = persistence;
  }

  /**
   * @see ShutdownCallback#execute()
   */
  public void execute() {
    // Saves every map in one call during shutdown.
    controller.saveAll();
  }
}
