/*
 * Converts a zero-based frame number at a frame-rate code into a timecode string, and the third
 * argument selects the format. The frame is passed to TimeUtil plus one, so frame 0 is converted
 * as frame 1. Any failure returns an empty string.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

public class FrameToTimecodeFunction extends BaseSysControl
{
    public FrameToTimecodeFunction()
    {
        super(22, new int[] { 21, 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            long frames = ((Integer)args[0]).intValue();
            int frameRate = ((Integer)args[1]).intValue();
            // Only a value of exactly 1 picks the exact conversion; any other value takes the
            // rounded one.
            boolean nonDrop = (((Integer)args[2]).intValue() == 1);

            double fpsDouble = TimeUtil.frameRateOf(frameRate);
            String result = "";
            if(nonDrop)
            {
                result = TimeUtil.framesToTimecode(frames + 1,
                                                   fpsDouble).toString();
            }
            else
            {
                result = TimeUtil.framesToTimecodeRounded(frames + 1,
                                                    fpsDouble).toString().substring(
                                                                           0, 8);
            }

            return new StringResult(result);
        }
        catch (Throwable t)
        {
            return new StringResult("");
        }
    }
}
