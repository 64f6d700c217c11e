/*
 * Takes one integer object id and releases the cache of the registered CachedOverlay with that id.
 * Returns 0, or -5 when the id is missing or names another kind of object; ErrorCodeMapper
 * rewrites both codes.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.ErrorCodeMapper;

public class ClearOverlayControl extends BaseSysControl {

  public ClearOverlayControl () {
    super(21,
          new int[] {21},
          ErrorCodeMapper.INSTANCE);
  }

  public ScriptResult invoke (final ObjectRegistry context,
                                       final Object[] params) {
    final Object element =
      context.getObjectAt(((Integer)params[0]).intValue());

    // Unlike in the cache control, a failure here is returned without being logged.
    if (element == null || !(element instanceof CachedOverlay)) {
      return new IntResult(-5);
    }

    final CachedOverlay overlay = (CachedOverlay) element;

    overlay.releaseCache();

    return new IntResult(0);
  }

}
