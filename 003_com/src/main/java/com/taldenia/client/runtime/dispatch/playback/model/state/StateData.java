package com.taldenia.client.runtime.dispatch.playback.model.state;

/**
 * Position, size and playback settings of a screen's video window, shared by the screen record
 * and the timeline object that the object reader creates.
 */
public class StateData
{
	/**
	 * Public and mutable; since one instance is shared, a write through one holder shows in the
	 * other.
	 */
	public int x;
	public int y;
	public int width;
	public int height;
	public int fit;
	public int level;
	public int offset;
	public int mode;
	public int rotation;
	public boolean muted;
	public boolean autoStart;
}
