/*
 * Takes a snapshot of playback from a media player's BD-J controls: the current playlist id, the
 * audio and subtitle stream numbers, whether subtitles are on, and the raw controller state.
 * create returns null when the player is null, has not reached Started, or any control lookup
 * fails.
 */
package com.draratro.client.automation;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.syscontrol.functions.Log;

import javax.media.Controller;

import org.bluray.media.AudioControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.davic.media.SubtitlingLanguageControl;

public class PlayerState
{
	public final int playlistId;
	
	public final int audioStreamIndex;

	public final int subtitleStreamIndex;

	public final boolean subtitlesOn;

	/**
	 * Raw JMF Controller state from getState, compared against the Controller constants in
	 * isStarted.
	 */
	public final int playerState;

	public String description;    
        
	public PlayerState(int playlistId, int audioStreamIndex, int subtitleStreamIndex, boolean subtitlesOn, int state)
	{
	    this.playlistId = playlistId;
	    this.audioStreamIndex = audioStreamIndex; 
	    this.subtitleStreamIndex = subtitleStreamIndex;
	    this.subtitlesOn = subtitlesOn;
	    this.playerState = state;          
	    this.description = "";	
	}

        public boolean isStarted()
        {
            // JMF Controller states are ordered numbers with Started the highest, so this is true
            // only in the Started state.
            return this.playerState >= Controller.Started;
        }
        
        
        public static PlayerState create(BluRayMediaPlayer player) 
	{            
            try {
		if (player == null) { 
		    Log.logError("PlayerState.create(): Player was null");
		    return null;
		}
		// A player that has not started yields null without any log message, unlike the
		// null-player case.
		if (((Controller)player.getPlayer()).getState() < Controller.Started) return null;

		PlayListChangeControl  playlistControl = (PlayListChangeControl)((Controller)player.getPlayer()).getControl("org.bluray.media.PlayListChangeControl");
		// A missing control is only logged. The next line dereferences it, the exception lands in
		// the catch below, and create returns null.
		if (playlistControl == null) Log.logError("PlaylistControl is null!");

		int playlistId = playlistControl.getCurrentPlayList().getPlayListId();
		SubtitlingControl subtitleControl = (SubtitlingControl)((Controller)player.getPlayer()).getControl("org.bluray.media.SubtitlingControl");
		if (subtitleControl == null) Log.logError("SubtitlingControl is null!");
		
		int subtitleStreamIndex = subtitleControl.getCurrentStreamNumber();
		// This relies on the subtitling control also implementing SubtitlingLanguageControl;
		// otherwise the ClassCastException is caught and create returns null.
		boolean subtitlesOn = ((SubtitlingLanguageControl)subtitleControl).isSubtitlingOn();
			
		AudioControl audioControl = (PrimaryAudioControl)((Controller)player.getPlayer()).getControl("org.bluray.media.PrimaryAudioControl");
		if (audioControl == null) Log.logError("AudioControl is null!");
			
		int audioStreamIndex = audioControl.getCurrentStreamNumber();

		// The state is read again here rather than reused from the check above, so it reflects the
		// controller at construction time.
		return new PlayerState(playlistId, audioStreamIndex, 
		                subtitleStreamIndex, subtitlesOn, 
		                ((Controller)player.getPlayer()).getState());
            }catch(Throwable ep) {
                Log.logError("PlayerState: Exception - " + ep.getMessage());
            }
            return null;
	}   
}
