/*
 * Hands the SeekableReader named by the first argument, together with all the arguments, to the
 * subclass and wraps the subclass's int result in an IntValue. A missing or non-scalable object
 * gives -6, and the subclass is not called.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.SeekableReader;
import com.taldenia.client.runtime.core.objects.PresentationObject;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.SystemCommand;
import com.taldenia.util.logging.Logger;

/**
* A base command that fetches the scalable object named by the first argument
* from the object store.
*/
abstract class ScalableCommand extends SystemCommand {

  private static final Logger log = Logger.getLogger(ScalableCommand.class);

  protected abstract int execute(SeekableReader scalable, Object[] args);

  /**
   * The default arguments are the handle and one int, which argInt reads.
   */
  protected ScalableCommand() {
    this(new int[]{21, 21});
  }

  protected ScalableCommand(int[] argTypes) {
    super(21, argTypes);
  }

  public final Value execute(ObjectStore objects, Object[] args) {
    SeekableReader object = findScalable(objects, (Integer)args[0]);
    if (object != null) {
      int rc = execute(object, args);
      return new IntValue(rc);
    }
    else {
      return new IntValue(-6);
    }
  }

  /**
   * Returns null both when the handle is unknown and when the object is not a SeekableReader,
   * logging a different warning for each case.
   */
  protected SeekableReader findScalable(ObjectStore objects, int handle) {
    PresentationObject object = objects.getById(handle);
    if(object instanceof SeekableReader) {
      return (SeekableReader)object;
    }
    else {
      if (object == null) {
        log.warn("Object " + handle + " not found, ignoring");
      }
      else {
        log.warn("Object " + handle + " is not scalable, ignoring");
      }
    }
    return null;
  }

  /**
   * Reads index 1, so only subclasses whose argument list has a second entry may call it.
   */
  protected static int argInt(Object[] args) {
    return ((Integer)args[1]);
  }

}
