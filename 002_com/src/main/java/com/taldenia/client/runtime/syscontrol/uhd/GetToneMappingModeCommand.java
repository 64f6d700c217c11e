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

public class GetToneMappingModeCommand extends AbstractSysControlCall
{
    public GetToneMappingModeCommand()
    {
        super(21, new int[]{21});
    }

    public ScriptResult invoke(Session session,
                        Object[] args)
    {
        try
        {
            int mediaPlayerId = (Integer) args[0];
            int toneMappingMode = -1;
            MediaPlayer mediaPlayer = findMediaPlayer(session, mediaPlayerId);
            if (mediaPlayer != null && (mediaPlayer instanceof BlurayMediaPlayer))
            {
                Player player = ((BlurayMediaPlayer) mediaPlayer).getPlayer();
                if (HdrSupport.isToneMappingCapable())
                {
                    toneMappingMode = HdrSupport.getHdrControl(player).getToneMappingMode();
                    return new IntResult(toneMappingMode);
                }
                DebugLog.log("GetToneMappingMode(): isPlayerToneMappingControlCapable() = false");
                return new IntResult(-1);
            }
            DebugLog.log("GetToneMappingMode(): Invalid media player object");
            return new IntResult(-1);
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
