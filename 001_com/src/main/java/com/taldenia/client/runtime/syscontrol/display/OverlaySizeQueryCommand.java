package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.objects.MediaObject;
import com.taldenia.client.runtime.core.objects.PresentationObject;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.SystemCommand;

/**
* A base class for retrieving a single dimension of a media object.
* If the supplied object handle does not point to a media object then an error will be returned.
*/
abstract class OverlaySizeQueryCommand extends SystemCommand {

  protected abstract int measure(MediaObject o);

  public OverlaySizeQueryCommand() {
      super(21, new int[]{21});
  }

  /**
   * The measured size is returned as is, so a size of zero cannot be told apart from success.
   */
  public final Value execute(ObjectStore objects, Object[] args) {
    int id = (Integer)args[0];
    PresentationObject o = objects.getById(id);
    if (o == null) {
      return new IntValue(-6);
    }
    else if (o instanceof MediaObject) {
      int size = measure((MediaObject)o);
      return new IntValue(size);
    }
    else {
      return new IntValue(-5);
    }
  }
}
