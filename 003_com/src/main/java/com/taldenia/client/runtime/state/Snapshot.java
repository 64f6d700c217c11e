package com.taldenia.client.runtime.state;

import lib.shared.core.util.concurrent.sync.state.latch.StateLatch;

public class Snapshot
{
	public final StateLatch cursor;
	
	public final StateLatch selection;
	
	public int columns;
	
	public int depth;
	
	public int rows;
	
	public Snapshot()
	{
		// Both latches start in the false state; the counts start at zero.
		cursor = new StateLatch(false);
		selection = new StateLatch(false);
	}
}
