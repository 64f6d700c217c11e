package com.taldenia.client.runtime.state;

/*
 * State data
 * 
 */
public class StateData
{
	/**
	 * Plain mutable fields with no checks, so keeping them consistent is up to callers.
	 */
	public int offset;
	public int length;
	public int limit;
	public int index;
	public int mode;
	public boolean locked;
	public boolean visible;
	public int dirty;		  
}
