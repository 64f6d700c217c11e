/*
 * Script control that converts a frame count to milliseconds, using a frame rate chosen by an
 * integer index.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

/**
 * Extended Syscontrol: FramesToMilliseconds
 *
 * Converts a frame count to milliseconds at the frame rate selected
 * by the second argument.
 */
public class FramesToMilliseconds
    extends BaseSysControl {

    public FramesToMilliseconds() {
        // result type, argument types
        super(21,
              new int[]{ 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] args) {
        try {
            int frames = ((Integer) args[0]).intValue();
            int index = ((Integer) args[1]).intValue();
            // The result is kept in a long so that a value above Integer.MAX_VALUE can be detected
            // before it is narrowed to an int.
            long ms = TimeUtil.framesToMillis(frames, TimeUtil.frameRateOf(index));
            if (ms > Integer.MAX_VALUE) {
                Log.logMessage("ERROR: ConvertFramesToMsAtFps = EXCEEDS_MAX_INT_VALUE");
                // -2 signals overflow and is kept distinct from -1, which is returned for any
                // thrown failure, such as a null or non-Integer argument.
                return new IntResult(-2);
            }
            return new IntResult((int) ms);
        }
        catch (Throwable ex) {
            return new IntResult(-1);
        }
    }
}
