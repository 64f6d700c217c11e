package com.taldenia.client.platform.api;

/**
 * Receives playback start and stop notifications from a PlayerController.
 */
public interface StateListener {
	
	void onStart();
	
	void onStop();	
	
}
