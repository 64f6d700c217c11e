/*
 * Takes one integer object id, looks the object up in the registry, and tells it to cache itself
 * now if it is a CachedOverlay. Returns 0 on success and -5 otherwise, which ErrorCodeMapper
 * rewrites to SUCCESS or BAD_PARAMVALUE.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.ErrorCodeMapper;
import com.taldenia.util.logging.Logger;

public class CacheOverlayControl extends BaseSysControl {

  private static final Logger log =
    Logger.getLogger(CacheOverlayControl.class);

  public CacheOverlayControl () {
    super(21,
          intParamTypes,
          ErrorCodeMapper.INSTANCE);
  }

  public ScriptResult invoke (final ObjectRegistry context,
                                       final Object[] params) {
    // The dispatcher's type check has already confirmed that params[0] is an Integer before this
    // cast.
    final int objectId = ((Integer)params[0]).intValue();

    final Object object = context.getObjectAt(objectId);
    // A missing id and an object that is not an overlay are handled the same way: the failure is
    // logged and -5 is returned.
    if (object == null || !(object instanceof CachedOverlay)) {
      log.warn(
        "Caching is only supported for overlays so failed to cache object: " +
        "object id: " + objectId);

      return new IntResult(-5);
    }

    final CachedOverlay cacheableObject = (CachedOverlay) object;

    cacheableObject.cacheNow();

    return new IntResult(0);
  }

}
