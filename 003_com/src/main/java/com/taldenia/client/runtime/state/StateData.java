/*
 * Plain mutable record of eight public fields, all starting at zero or false.
 */
package com.taldenia.client.runtime.state;

/*
 * State data
 * 
 */
public class StateData
{
	public int offset;
	public int length;
	public int alpha;
	public int brightness;
	public int volume;
	public boolean muted;
	public boolean visible;
	public int initialVolume;		  
}
