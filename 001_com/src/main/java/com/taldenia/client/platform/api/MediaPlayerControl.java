/*
 * Declares the full control surface of a player over an IndexedResource: loading and preparing
 * media, moving through it, adjusting audio and rate, placing it on screen through a Renderer, and
 * querying position, duration, volume, speed, pause and ready state.
 */
package com.taldenia.client.platform.api;

import com.taldenia.client.runtime.core.render.Renderer;
import com.taldenia.client.runtime.resource.model.IndexedResource;

/**
 * Represent complex control of the player.
 *
 */
public interface MediaPlayerControl {
	
	public void setMedia(IndexedResource playback);
	
	public void prepare();
	
	public void rewind();
	
	public void fastForward();
	
	public void setPosition(int xPos);
	
	public void setDuration(int duration);
	
	public void setVolumeLevel(int level);
	
	public void setSpeed(float speed);
	
	public void setGain(float gain);
	
	public int getPosition();
	
	public void setTrack(int track);
	
	public int getDuration();
	
	public void setBalance(int balance);
	
	public int getVolumeLevel();
	
	public int getRate();
	
	public float getSpeed();
		
	public void setRenderer(Renderer renderer);
	
	public boolean isPaused();
	
	/**
	 * Despite its name, setBounds takes only a position; the extent goes through setSize.
	 */
	public void setBounds(int xPos, int yPos);
	
	public void setSize(int width, int height);
	
	public void pausePlayback();
	
	public void mute();
	
	public void unmute();

	public boolean isReady();

}
