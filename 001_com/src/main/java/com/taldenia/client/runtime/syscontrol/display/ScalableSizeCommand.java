/*
 * Passes the length straight back as the IntValue that the base class builds.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.SeekableReader;

/**
* Returns the length of a scalable object.
*/
public class ScalableSizeCommand extends ScalableCommand {

    public ScalableSizeCommand() {
      // Only the handle is expected, so argInt must not be used here.
      super(new int[]{21});
    }

    protected int execute(SeekableReader scalable, Object[] args) {
        return scalable.getLength();
    }

}
