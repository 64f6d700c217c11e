/*
 * Parses a timecode string and returns how many frames it spans at a frame-rate code, using
 * TimeCode.toFrames directly. Unlike TimecodeToFramesFunction, it neither adjusts the count
 * through TimeUtil nor adds 1.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.core.time.TimeCode;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

public class TimecodeDurationFunction extends BaseSysControl
{
    public TimecodeDurationFunction()
    {
        super(21, new int[] { 22, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            // toString is used, so a non-String first argument is converted rather than rejected.
            String timecode = args[0].toString();
            int frameRate = ((Integer)args[1]).intValue();

            TimeCode tc = TimeUtil.parseTimecode(timecode);
            double fpsDouble = TimeUtil.frameRateOf(frameRate);
            long totalFrames = tc.toFrames(fpsDouble);
            // Counts over Integer.MAX_VALUE give -2, while an unparsable timecode or any other
            // failure gives -1.
            if(totalFrames > Integer.MAX_VALUE)
            {
                Log.logMessage("ERROR: ConvertTcToFramesAtFps = EXCEEDS_MAX_INT_VALUE");
                return new IntResult(-2);
            }
            return new IntResult((int) totalFrames);
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }

}
