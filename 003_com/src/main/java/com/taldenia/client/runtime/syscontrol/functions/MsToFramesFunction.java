/*
 * Converts a millisecond time at a frame-rate code into a frame number via
 * TimeUtil.millisToFrames, and reports it one-based by adding 1 after the cast.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

public class MsToFramesFunction extends BaseSysControl
{
    public MsToFramesFunction()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            int ms = ((Integer)args[0]).intValue();
            int fps = ((Integer)args[1]).intValue();

            double fpsDouble = TimeUtil.frameRateOf(fps);
            long totalFrames = TimeUtil.millisToFrames(ms, fpsDouble);

            // Counts beyond Integer.MAX_VALUE return -2, while bad or missing arguments are caught
            // and return -1.
            if(totalFrames > Integer.MAX_VALUE)
            {
                Log.logMessage("ERROR: ConvertMsToFramesAtFps = EXCEEDS_MAX_INT_VALUE");
                return new IntResult(-2);
            }

            // A computed count of 0 frames is returned as 1.
            return new IntResult((int)totalFrames + 1);
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }
}
