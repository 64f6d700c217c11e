/*
 * Resets every track through the dispatcher when the media controller stops, but ignores a
 * RestartingEvent, which is itself a kind of StopEvent.
 */
package com.taldenia.client.bluray.media.track;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.RestartingEvent;
import javax.media.StopEvent;

public class StopListener implements ControllerListener {
	

	private TrackDispatcher trackDispatcher;

	public StopListener(TrackDispatcher trackDispatcher) {
		this.trackDispatcher = trackDispatcher;
	}
	
	public void controllerUpdate(ControllerEvent event) {
		if (event instanceof StopEvent) {

			if (event instanceof RestartingEvent) {
				// Do nothing
			} else {
				trackDispatcher.flushTracks();
			}
		}
	}
}
