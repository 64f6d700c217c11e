/*
 * Base for track items: the offset identifies the item in events and listener calls, the time
 * orders items, and the pending flag holds selection state that tracks and PlaybackTracker change.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.core.time.TimeCode;

public abstract class TimedItem implements Comparable {
	
	private int offset;
	
	private TimeCode time;
	
	private boolean pending = false;	
	
	protected TimedItem(int offs, TimeCode time) {
		this.offset = offs;
		this.time = time;
	}

	public TimeCode getTime() {
		return time;
	}

	public int getOffset() {
		return offset;
	}
	
	public int compareTo(Object obj) {
		TimedItem mti = (TimedItem)obj;
		return getTime().compareTo(mti.getTime());
	}
	
	public boolean isPending() {
		return pending;
	}
	
	public void setPending(boolean newPending) {
		pending = newPending;
	}
}
