package com.taldenia.client.platform.api;

import com.taldenia.client.runtime.resource.model.EmptyResource;

/**
 * Basic playback control; a listener is attached as an EmptyResource.
 */
public interface MediaControl {

	public void play();

	public void stop();

	public boolean isPlaying();

	public void attachListener(EmptyResource player);

	public void reset();

}
