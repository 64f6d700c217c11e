/*
 * Turns a frame count at a frame-rate code into a timecode string. The count is first mapped
 * through TimeUtil.fromNtscFrames, and the resulting index plus one is then converted. Unlike
 * FrameToTimecodeFunction, it offers no rounding choice and never trims the string. Any failure
 * gives an empty string.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

public class FramesToTimecodeFunction extends BaseSysControl
{
    public FramesToTimecodeFunction()
    {
        super(22, new int[] { 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            long frames = ((Integer)args[0]).intValue();
            int frameRate = ((Integer)args[1]).intValue();

            double fpsDouble = TimeUtil.frameRateOf(frameRate);
            long frameIndex = TimeUtil.fromNtscFrames(frames, fpsDouble);

            return new StringResult(TimeUtil.framesToTimecode(frameIndex + 1,
                                                              fpsDouble).toString());
        }
        catch (Throwable t)
        {
            return new StringResult("");
        }
    }
}
