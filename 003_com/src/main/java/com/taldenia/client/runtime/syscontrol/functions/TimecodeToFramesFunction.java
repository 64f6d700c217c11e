/*
 * Converts a timecode string at a frame-rate code into a one-based frame number. The parsed
 * timecode becomes a frame count, is passed through TimeUtil.toNtscFramesAlt at the same rate, and
 * has 1 added. Overflow past Integer.MAX_VALUE gives -2, and any failure gives -1.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.core.time.TimeCode;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

public class TimecodeToFramesFunction extends BaseSysControl
{
    public TimecodeToFramesFunction()
    {
        super(21, new int[] { 22, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            String timecode = args[0].toString();
            int frameRate = ((Integer)args[1]).intValue();

            TimeCode tc = TimeUtil.parseTimecode(timecode);
            double fpsDouble = TimeUtil.frameRateOf(frameRate);
            long totalFrames = TimeUtil.toNtscFramesAlt(tc.toFrames(fpsDouble), fpsDouble);
            if(totalFrames > Integer.MAX_VALUE)
            {
                Log.logMessage("ERROR: ConvertTcToFramesAtFps = EXCEEDS_MAX_INT_VALUE");
                return new IntResult(-2);
            }
            // An adjusted count of 0 is returned as 1.
            return new IntResult((int)(totalFrames + 1));
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }
}
