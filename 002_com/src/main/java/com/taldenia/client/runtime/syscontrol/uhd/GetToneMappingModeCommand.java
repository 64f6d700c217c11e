/*
 * Reads the current tone-mapping mode of a Blu-ray player identified by a script object id. The id
 * is looked up in the session registry. Only a MediaTimeline yields a player, and only a
 * BluRayMediaPlayer exposes the underlying javax.media Player, whose HDR metadata control is then
 * queried. If the capability bit in the status register is clear, the object is of another kind,
 * or any Exception is thrown, a message is logged and -1 is returned.
 */
package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;

import javax.media.Player;

public class GetToneMappingModeCommand extends BaseSysControl
{
    public GetToneMappingModeCommand()
    {
        super(21, new int[]{21});
    }

    public ScriptResult invoke(ObjectRegistry session,
                        Object[] args)
    {
        try
        {
            // Unboxing a null or non-Integer argument throws, and the catch below turns that into
            // -1.
            int mediaPlayerId = (Integer) args[0];
            int toneMappingMode = -1;
            MediaControl mediaPlayer = findMediaPlayer(session, mediaPlayerId);
            if (mediaPlayer != null && (mediaPlayer instanceof BluRayMediaPlayer))
            {
                Player player = ((BluRayMediaPlayer) mediaPlayer).getPlayer();
                if (HdrSupport.isToneMappingCapable())
                {
                    toneMappingMode = HdrSupport.getHdrControl(player).getToneMappingMode();
                    return new IntResult(toneMappingMode);
                }
                Log.logMessage("GetToneMappingMode(): isPlayerToneMappingControlCapable() = false");
                return new IntResult(-1);
            }
            Log.logMessage("GetToneMappingMode(): Invalid media player object");
            return new IntResult(-1);
        }
        catch (Exception e1)
        {
            Log.logMessage(e1.getMessage());
        }
        return new IntResult(-1);
    }

    /**
     * Returns null both for an id with no registry entry and for an entry that is not a
     * MediaTimeline, and the caller treats these cases alike.
     */
    private static MediaControl findMediaPlayer(ObjectRegistry session, int mediaPlayerId)
    {
        AbstractBox component = session.getObjectAt(mediaPlayerId);
        if (component != null && (component instanceof MediaTimeline))
        {
            return ((MediaTimeline) component).getPlayer();
        }
        return null;
    }
}
