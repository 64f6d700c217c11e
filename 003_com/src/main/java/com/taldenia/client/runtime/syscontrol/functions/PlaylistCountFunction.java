/*
 * Returns how many playlist metadata entries the focused player's scale controller holds.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class PlaylistCountFunction extends BaseSysControl
{
    public PlaylistCountFunction()
    {
        super(21, noParamTypes);
    }
    
    public ScriptResult invoke(ObjectRegistry registry,
                               Object[] params)
    {
        try
        {
            BluRayMediaPlayer mediaPlayer = (BluRayMediaPlayer)registry.getFocus().getPlayer();

            // No focus, a player that is not a BluRayMediaPlayer, or a null controller or list all
            // throw here and are reported as -1, so a real count is never negative.
            int playCount = mediaPlayer.getScaleController().getPlaylistMetadata().size();

            return new IntResult(playCount);
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }
}
