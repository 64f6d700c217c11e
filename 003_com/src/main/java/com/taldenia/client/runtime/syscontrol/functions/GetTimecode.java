package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.draratro.client.timecode.TimeUtil;

public class GetTimecode extends BaseSysControl
{
    public GetTimecode()
    {
        super(22, new int[] { 21 });
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {
        try
        {
            // Get the time value.
            long time = ((Integer) params[0]).intValue();

            // Get a reference to the player.
            BluRayMediaPlayer player = (BluRayMediaPlayer) registry.getFocus().getPlayer();
            double frameRate = player.getFrameRate();

            // Convert the time to frames.
            long frames = TimeUtil.millisToFrames(time, frameRate);
            
            // Convert the frames to a Timecode.
            String value = TimeUtil.framesToTimecode(frames + 1, frameRate).toString();

            // This register stores a string.
            return new StringResult(value);
        }
        catch (Throwable exc)
        {
        }
        
        return new StringResult("");
    }
}
