package com.taldenia.client.runtime.state;

/**
 * Positon in range
 * 
 */
public class Range
{
	/**
	 * Fields start as false and 0 and are set directly by callers.
	 */
	public boolean done;
	
	public int position;
}
