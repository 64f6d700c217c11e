/*
 * Parameterless integer control that runs an ImageBenchmark built on this control and returns the
 * benchmark's integer as the script result. The canvas is marked dirty after each run. The
 * package-level static accessors expose the control's image manager, surface and logger to other
 * code in the package.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.logging.Logger;

public class CommitControl extends BaseSysControl {

  private static final Logger log =
    Logger.getLogger(CommitControl.class);

  private final Surface canvas;
  private final ImageManager surface;

  public CommitControl(final Surface canvas, final ImageManager surface) {
    // No mapper is passed, so the benchmark's value reaches the dispatcher unchanged.
    super(21, new int[0]);
    this.canvas = canvas;
    this.surface = surface;
  }

  public ScriptResult invoke (final ObjectRegistry context,
                                       final Object[] params) {

    final int result = commit();

    final ScriptResult returnValue = new IntResult(result);

    return returnValue;
  }

  private int commit() {
    // A new benchmark is built on each call, so nothing carries over between commits.
    final ImageBenchmark benchmark = new ImageBenchmark(this);
    final int result = benchmark.runBenchmark();
    // The canvas is marked dirty after the benchmark returns, whatever value it returned.
    canvas.setDirty();
    return result;
  }

  static ImageManager surfaceOf(final CommitControl control) {
    return control.surface;
  }

  static Surface canvasOf(final CommitControl control) {
    return control.canvas;
  }

  static Logger logger() {
    return log;
  }

}
