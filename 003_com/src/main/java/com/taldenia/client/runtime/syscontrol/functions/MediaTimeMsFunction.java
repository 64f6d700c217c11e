/*
 * Reports the focused player's current media time in milliseconds, dividing the clock's
 * nanoseconds by 1,000,000, so 1,500,000,000 ns becomes 1500.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import javax.media.Clock;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class MediaTimeMsFunction extends BaseSysControl
{
    public MediaTimeMsFunction()
    {
        super(21, new int[0]);
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] objects)
    {
        try
        {
            BluRayMediaPlayer mediaPlayer = (BluRayMediaPlayer)registry.getFocus().getPlayer();
            // The inner player must implement Clock; otherwise the cast fails and -1 is returned.
            Clock player = (Clock) mediaPlayer.getPlayer();

            long result2 = player.getMediaTime().getNanoseconds()/1000000;

            // Times past Integer.MAX_VALUE milliseconds, about 24.8 days, return -2 instead of a
            // wrapped value, while any exception returns -1.
            if(result2 > Integer.MAX_VALUE)
            {
                Log.logMessage("ERROR: GetMediaTimeMs = EXCEEDS_MAX_INT_VALUE");
                return new IntResult(-2);
            }

            return new IntResult((int)result2);
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }
}
