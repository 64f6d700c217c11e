/*
 * Applies a tone-mapping mode and a transition duration to a Blu-ray player chosen by script
 * object id. The checks run in order: the object must resolve to a BluRayMediaPlayer, the mode
 * must lie in -1..1, and the player must report the capability bit. Each failure logs a message
 * and returns -1. The duration is clamped rather than rejected. On success the HDR metadata
 * control receives both values and 0 is returned.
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

public class SetToneMappingModeCommand extends BaseSysControl
{
    public SetToneMappingModeCommand()
    {
        super(21, new int[]{21, 21, 21});
    }

    public ScriptResult invoke(ObjectRegistry session,
                        Object[] args)
    {
        try
        {
            int mediaPlayerId = (Integer) args[0];
            int toneMappingMode = (Integer) args[1];
            int transitionDuration = (Integer) args[2];
            MediaControl mediaPlayer = findMediaPlayer(session, mediaPlayerId);
            if (mediaPlayer == null || !(mediaPlayer instanceof BluRayMediaPlayer))
            {
                Log.logMessage("SetToneMappingMode(): Invalid media player object");
                return new IntResult(-1);
            }
            Player player = ((BluRayMediaPlayer) mediaPlayer).getPlayer();
            // Only -1, 0 and 1 pass; for example, 2 or -2 returns -1 before the player's control
            // is touched.
            if (toneMappingMode < -1 || toneMappingMode > 1)
            {
                Log.logMessage("SetToneMappingMode(): Invalid value specified for tone mapping mode " + toneMappingMode);
                return new IntResult(-1);
            }
            // Out-of-range durations are clamped to -1..5100 and the call proceeds; for example,
            // 6000 becomes 5100 and -5 becomes -1.
            if (transitionDuration < -1)
            {
                Log.logMessage("SetToneMappingMode(): Invalid value of " + transitionDuration + " for transition duration. Adjusted to minimum value of -1");
                transitionDuration = -1;
            }
            else if (transitionDuration > 5100)
            {
                Log.logMessage("SetToneMappingMode(): Invalid value of " + transitionDuration + " for transition duration. Adjusted to maximum value of 5100");
                transitionDuration = 5100;
            }
            // Capability is checked after argument validation, so argument errors are still logged
            // on players without tone-mapping support.
            if (!HdrSupport.isToneMappingCapable())
            {
                Log.logMessage("SetToneMappingMode(): isPlayerToneMappingControlCapable() = false");
                return new IntResult(-1);
            }
            HdrSupport.getHdrControl(player).setToneMappingControl(toneMappingMode, transitionDuration);
            return new IntResult(0);
        }
        catch (Exception e1)
        {
            Log.logMessage(e1.getMessage());
        }
        return new IntResult(-1);
    }

    /**
     * Same lookup as in GetToneMappingModeCommand: it returns null when the id has no entry or the
     * entry is not a MediaTimeline.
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
