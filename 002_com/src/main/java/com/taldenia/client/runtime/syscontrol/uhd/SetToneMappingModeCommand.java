package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.bluray.media.BlurayMediaPlayer;
import com.taldenia.client.platform.media.MediaPlayer;
import com.taldenia.client.runtime.engine.Session;
import com.taldenia.client.runtime.engine.component.Component;
import com.taldenia.client.runtime.engine.component.MediaPlayerComponent;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlCall;
import com.taldenia.client.runtime.syscontrol.debug.DebugLog;

import javax.media.Player;

public class SetToneMappingModeCommand extends AbstractSysControlCall
{
    public SetToneMappingModeCommand()
    {
        super(21, new int[]{21, 21, 21});
    }

    public ScriptResult invoke(Session session,
                        Object[] args)
    {
        try
        {
            int mediaPlayerId = (Integer) args[0];
            int toneMappingMode = (Integer) args[1];
            int transitionDuration = (Integer) args[2];
            MediaPlayer mediaPlayer = findMediaPlayer(session, mediaPlayerId);
            if (mediaPlayer == null || !(mediaPlayer instanceof BlurayMediaPlayer))
            {
                DebugLog.log("SetToneMappingMode(): Invalid media player object");
                return new IntResult(-1);
            }
            Player player = ((BlurayMediaPlayer) mediaPlayer).getPlayer();
            if (toneMappingMode < -1 || toneMappingMode > 1)
            {
                DebugLog.log("SetToneMappingMode(): Invalid value specified for tone mapping mode " + toneMappingMode);
                return new IntResult(-1);
            }
            if (transitionDuration < -1)
            {
                DebugLog.log("SetToneMappingMode(): Invalid value of " + transitionDuration + " for transition duration. Adjusted to minimum value of -1");
                transitionDuration = -1;
            }
            else if (transitionDuration > 5100)
            {
                DebugLog.log("SetToneMappingMode(): Invalid value of " + transitionDuration + " for transition duration. Adjusted to maximum value of 5100");
                transitionDuration = 5100;
            }
            if (!HdrSupport.isToneMappingCapable())
            {
                DebugLog.log("SetToneMappingMode(): isPlayerToneMappingControlCapable() = false");
                return new IntResult(-1);
            }
            HdrSupport.getHdrControl(player).setToneMappingControl(toneMappingMode, transitionDuration);
            return new IntResult(0);
        }
        catch (Exception e1)
        {
            DebugLog.log(e1.getMessage());
        }
        return new IntResult(-1);
    }

    private static MediaPlayer findMediaPlayer(Session session, int mediaPlayerId)
    {
        Component component = session.getComponent(mediaPlayerId);
        if (component != null && (component instanceof MediaPlayerComponent))
        {
            return ((MediaPlayerComponent) component).getMediaPlayer();
        }
        return null;
    }
}
