/*
 * Applies the second argument as the transparency of the media object named by the first,
 * returning 0, or -5 when no object has that id.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.objects.MediaObject;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.CommandContext;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.client.runtime.syscontrol.diagnostics.ErrorLog;

/**
* Changes the transparency of a media object.
* <p>
* The <b>transparency</b> argument is clamped to a value between 0 and 255.
* </p>
*/
public class TransparencyCommand extends SystemCommand {

  public TransparencyCommand() {
    super(21, new int[]{21, 21}, CommandContext.GRAPHICS);
  }

  public Value execute(ObjectStore objects, Object[] args) {
    int handle = (Integer)args[0];
    int transparency = (Integer)args[1];
    MediaObject o =(MediaObject) objects.getById(handle);
    // The missing-object check comes first, so an unknown id logs no warning.
    if (o == null) {
      return new IntValue(-5);
    }
    // Out-of-range values are clamped with a warning rather than rejected: 300 becomes 255 and -10
    // becomes 0.
    if(transparency > 255) {
      ErrorLog.warn("setTransparency: \"value\" > 255. Setting to 255.");
      transparency = 255;
    } else if(transparency < 0) {
      ErrorLog.warn("setTransparency: \"value\" < 0. Setting to 0.");
      transparency = 0;
    }
    // Only values from 0 to 255 reach setTransparency.
    o.setTransparency(transparency);
    return new IntValue(0);
  }

}
