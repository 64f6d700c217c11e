/*
 * Calls cache() on the overlay whose id is the single int argument and returns 0. A missing
 * object, or one that is not an Overlay, gets a logged warning and -5.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.objects.MediaObject;
import com.taldenia.client.runtime.core.objects.Overlay;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.CommandContext;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.util.logging.Logger;

/**
* Caches an overlay object. Other object types are rejected.
*/
public class ObjectCacheCommand extends SystemCommand {

  private static final Logger log = Logger.getLogger(ObjectCacheCommand.class);

  public ObjectCacheCommand() {
    super(21, Command.SINGLE_INT_ARG, CommandContext.GRAPHICS);
  }

  public Value execute(ObjectStore objects, Object[] args) {
    int id = (Integer) args[0];
    MediaObject object = (MediaObject) objects.getById(id);
    if (object != null && object instanceof Overlay) {
      ((Overlay)object).cache();
      return new IntValue(0);
    }
    else {
      // The same warning is logged for a missing id and for a non-overlay object, so its text does
      // not tell the two cases apart.
      log.warn("Caching is only supported for overlays so failed to cache object: object id: " + id);
      return new IntValue(-5);
    }
  }

}
