/*
 * Keeps the registered tracks and the current player, decides which track is active, and forwards
 * messages to the sink; PlaybackTracker passes this dispatcher as the handler when tracks emit
 * events.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class TrackDispatcher implements MessageHandler {
	
	private final MessageHandler sink;
	
	/**
	 * A synchronized list; code that iterates it, here and in PlaybackTracker, locks it first.
	 */
	private final Collection tracks = Collections.synchronizedList(new ArrayList());

	private PlaylistRequest player;

	public TrackDispatcher(MessageHandler sink) {
		this.sink = sink;
	}
	
	public void addTrack(Track track) {
        synchronized (tracks) {
            tracks.add(track);
        }
	}
	
	public boolean isActive(Track track) {
		// With no player set, no track is active; otherwise only tracks whose id equals the
		// player's playlist id are active.
		return player != null && track.getId() == player.getPlaylistId();
	}

	public void removeTrack(Track track) {
        synchronized (tracks) {
            tracks.remove(track);
        }
	}

	public void clear() {
		synchronized (tracks) {
			tracks.clear();
		}
	}

	public void setPlayer(PlaylistRequest player) {
		this.player = player;
	}
	
	Collection getTracks() {
		return tracks;
	}

	public void handle(Message message) {
		sink.handle(message);
	}
	
	public void flushTracks() {
		synchronized (tracks) {			
			Iterator iter = tracks.iterator();			
			while (iter.hasNext()) {
				Track track = (Track)iter.next();
				track.reset(sink);
			}
		}
	}
}
