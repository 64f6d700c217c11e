/*
 * Returns the frame rate of the player behind the focused node, multiplied by 1000 and truncated
 * to an int, so a rate of 25 gives 25000.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class CurrentDurationFunction extends BaseSysControl
{
    public CurrentDurationFunction()
    {
        super(21, new int[0]);
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] objects)
    {
        try
        {
            // No focus, a player that is not a BluRayMediaPlayer, or any other failure is caught
            // and reported as -1.
            BluRayMediaPlayer mediaPlayer = (BluRayMediaPlayer)registry.getFocus().getPlayer();

            int result = (int)(mediaPlayer.getFrameRate() * 1000);

            return new IntResult(result);
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }
}
