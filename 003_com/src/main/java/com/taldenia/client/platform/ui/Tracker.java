package com.taldenia.client.platform.ui;

import com.taldenia.client.runtime.resources.sound.SoundResource;

/**
 * Basic playback control of a sound object; the sound is attached as a SoundResource.
 */
public interface Tracker {

	public void begin();

	public void end();

	public boolean isActive();

	public void setTarget(SoundResource player);

	public void reset();

}
