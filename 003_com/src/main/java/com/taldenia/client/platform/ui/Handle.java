package com.taldenia.client.platform.ui;

/**
 * Receives volume and mute change notifications from a PlayerControl.
 */
public interface Handle {

	/**
	 * Called after a PlayerControl changes the volume; mute changes go to onMuteChanged.
	 */
	void onVolumeChanged();

	void onMuteChanged();
}
