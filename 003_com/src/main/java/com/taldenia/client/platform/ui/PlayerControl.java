package com.taldenia.client.platform.ui;

import javax.media.Player;

/**
 * Volume and mute for every attached player.
 */
public interface PlayerControl {

	/**
	 * Registers the listener that is told about volume and mute changes.
	 */
	public void setListener(Handle listener);

	/**
	 * Sets volume of player.
	 * @param level The level of loudness.
	 */
	public void setVolume(int level);

	/**
	 * Stores the mute state; applyMuteAndVolume pushes it to the attached players.
	 */
	public void setMuted(boolean mute);

	/**
	 * Applies the stored mute state and volume to the attached players.
	 */
	public void applyMuteAndVolume();

	/**
	 * Applies the stored volume to the attached players.
	 */
	public void applyVolume();

	/**
	 * Attached players are the ones that volume and mute changes reach.
	 */
	public void attachPlayer(Player player);

	public void detachPlayer(Player player);
}
