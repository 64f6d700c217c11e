package com.taldenia.client.platform.api;

import javax.media.Player;

/**
 * Interface represents generic player.
 *
 */
public abstract interface PlayerController {
	
	/**
	 * Registers the listener that receives start and stop notifications.
	 */
	public void setCallback(StateListener callback);
	
	/**
	 * Sets volume of player.
	 * @param level The level of loudness.
	 */
	public void setVolume(int level);
	
	public void setMuted(boolean mute);
	
	/**
	 * Starts playback.
	 */
	public void start();
	
	/**
	 * Stops playback.
	 */
	public void stop();
	
	public void attachPlayer(Player player);
	
	public void detachPlayer(Player player);
	
}
