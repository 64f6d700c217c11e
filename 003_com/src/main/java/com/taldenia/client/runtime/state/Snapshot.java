/*
 * Mutable state record in which two atomic flags start false and the three plain integer fields
 * default to zero.
 */
package com.taldenia.client.runtime.state;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

public class Snapshot
{
	public final AtomicBoolean cursor;
	
	public final AtomicBoolean selection;
	
	public int columns;
	
	public int depth;
	
	public int rows;
	
	public Snapshot()
	{
		cursor = new AtomicBoolean(false);
		selection = new AtomicBoolean(false);
	}
}
