/*
 * Calls flush() on the overlay whose id is the single int argument and returns 0; a missing object
 * or any non-overlay returns -5 without logging.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.objects.MediaObject;
import com.taldenia.client.runtime.core.objects.Overlay;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.CommandContext;
import com.taldenia.client.runtime.syscontrol.SystemCommand;

/**
* Flushes an overlay object. Other object types are rejected.
*/
public class OverlayFlushCommand extends SystemCommand {

  public OverlayFlushCommand() {
    super(21, new int[]{21}, CommandContext.GRAPHICS);
  }

  public Value execute(ObjectStore objects, Object[] args) {
      int id = (Integer)args[0];
      MediaObject object = (MediaObject) objects.getById(id);
      if (object != null && object instanceof Overlay) {
        ((Overlay) object).flush();
        return new IntValue(0);
      }
      // A missing id and a non-overlay object both reach this line, so callers cannot tell them
      // apart by the returned code.
      return new IntValue(-5);
  }
}
