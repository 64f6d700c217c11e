/*
 * Runs a BenchmarkRunner given this command, marks the video surface dirty, and returns the
 * runner's integer as the command result. The package-level static accessors let classes in this
 * package that hold the command read its private surface, settings and logger.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.api.VideoSurface;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.util.logging.Logger;

public class ComputeAndSyncCommand extends BaseCommand {
  private final VideoSurface surface;
  private final AbstractImageManager settings;

  private static final Logger log = Logger.getLogger(ComputeAndSyncCommand.class);

  public ComputeAndSyncCommand(VideoSurface surface, AbstractImageManager settings) {
    super(21, new int[0]);
    this.surface = surface;
    this.settings = settings;
  }

  public Value execute(ObjectStore store, Object[] args) {
    int value = this.computeValue();
    return new IntValue(value);
  }

  private int computeValue() {
    // The surface is marked dirty only after the runner returns, so an exception from the runner
    // leaves the surface unmarked.
    int value = (new BenchmarkRunner(this, null)).runBenchmark();
    surface.setDirty();
    return value;
  }

  static AbstractImageManager getSettings(ComputeAndSyncCommand command) {
    return command.settings;
  }

  static VideoSurface getSurface(ComputeAndSyncCommand command) {
    return command.surface;
  }

  static Logger getLog() {
    return log;
  }
}
