/*
 * Script function that reports the focused player's current media time in whole seconds, reading
 * it through the JMF Clock interface, or -1 when the player can't be reached or isn't of the
 * expected types.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import javax.media.Clock;

public class GetMediaTimeSeconds extends BaseSysControl
{
    public GetMediaTimeSeconds()
    {
        super(21, new int[0]);
    }
    
    /**
     * The double seconds value is truncated toward zero by the int cast, so 12.9 seconds returns
     * 12.
     */
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {
        try
        {
            // Get a reference to the player.
            BluRayMediaPlayer player = (BluRayMediaPlayer) registry.getFocus().getPlayer();
            // The inner player must implement Clock; otherwise this cast throws and the catch
            // returns -1.
            Clock clock = (Clock) player.getPlayer();

            // Get the time.
            javax.media.Time time = clock.getMediaTime();

            // Determine the value to return.
            int value = (int) time.getSeconds();

            // The value is always an int.
            return new IntResult(value);
        }
        catch (Throwable exc)
        {
            return new IntResult(-1);
        }
    }

}
