/*
 * Captures a snapshot of a Blu-ray media player: the current playlist id, the primary audio and
 * subtitle stream numbers, whether subtitles are on, and the controller state. create reads these
 * through controls the JMF controller looks up by class name. It returns null for a missing
 * player, a controller not yet started, or any exception, so callers must handle null. Only
 * playlistName stays writable, for the caller to fill in.
 */
package com.draratro.client.automation;

import com.taldenia.client.bluray.media.MediaPlayer;
import com.taldenia.client.runtime.syscontrol.system.ErrorLog;

import javax.media.Controller;

import org.bluray.media.AudioControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.davic.media.SubtitlingLanguageControl;

public class PlayerState
{
    public final int playListId, audioStreamNumber, subtitleStreamNumber;
    public final int state;
    public final boolean subtitleOn;
    public String playlistName;
    
    public PlayerState
    (
        int _playListId, int _audioStreamNumber, int _subtitleStreamNumber,
        boolean _subtitleOn, int _state
    )
    {
        this.playListId = _playListId;
        this.audioStreamNumber = _audioStreamNumber;
        this.subtitleStreamNumber = _subtitleStreamNumber;
        this.subtitleOn = _subtitleOn;
        this.state = _state;
        this.playlistName = "";
    }
    
    /**
     * Treats controller state values of 600 and above as playing.
     */
    public boolean isPlaying()
    {
        return state >= 600;
    }
    
    public static PlayerState create(MediaPlayer player)
    {
        int playListId = -1, audioStreamNumber = -1, subtitleStreamNumber = -1;
        boolean subtitleOn = false;
        
        try
        {
            if (player == null)
            {
                ErrorLog.error("PlayerState.create(): Player was null");
                return null;
            }
            
            Controller control = (Controller) player.getController();
            
            // Players below Controller.Started yield no snapshot, so pollState ignores stopped or
            // unstarted players.
            if (control.getState() < Controller.Started)
                return null;
            
            PlayListChangeControl playlistControl =
                (PlayListChangeControl) control.getControl
                (
                    "org.bluray.media.PlayListChangeControl"
                );
            
            if (playlistControl == null)
                ErrorLog.error("PlaylistControl is null!");
            
            playListId = playlistControl.getCurrentPlayList().getPlayListId();
            
            SubtitlingControl subtitlingControl =
                (SubtitlingControl) control.getControl
                (
                    "org.bluray.media.SubtitlingControl"
                );
            
            if (subtitlingControl == null)
                ErrorLog.error("SubtitlingControl is null!");
            
            subtitleStreamNumber = subtitlingControl.getCurrentStreamNumber();
            
            // The subtitling control is cast to the DAVIC SubtitlingLanguageControl interface to
            // read the on/off flag.
            subtitleOn = ((SubtitlingLanguageControl) subtitlingControl).isSubtitlingOn();
            
            AudioControl audioControl =
                (PrimaryAudioControl) control.getControl
                (
                    "org.bluray.media.PrimaryAudioControl"
                );
            
            if (audioControl == null)
                ErrorLog.error("AudioControl is null!");
            
            audioStreamNumber = audioControl.getCurrentStreamNumber();
            
            // The controller state is read again here, after the stream queries.
            return new PlayerState
            (
                playListId, audioStreamNumber, subtitleStreamNumber, subtitleOn,
                control.getState()
            );
        }
        catch (Throwable e)
        {
            ErrorLog.error("PlayerState: Exception - " + e.getMessage());
            return null;
        }
    }
}
