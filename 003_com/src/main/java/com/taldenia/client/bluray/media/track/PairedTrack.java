/*
 * A track of RangeItem pairs in which the pending flag marks a range that is currently open.
 * emitEnd toggles that flag, and the window search counts both the start and the end of each pair.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.messages.MessageHandler;

import java.util.Iterator;
import java.util.List;

public class PairedTrack extends Track  {
	
	public PairedTrack(int id, List items) {
		super(id, items);
	}
	
	public void emitEnd(MessageHandler sink, TimedItem item) {
		// A pending item is closed with start events; any other item is opened with end events and
		// marked pending.
		if (item.isPending()) {
			sendStartEvents(sink, item);
			item.setPending(false);
		} else {
			sendEndEvents(sink, item);
			item.setPending(true);
		}			
	}	
	
	protected void addIfInRange(List results, TimedItem timedItem, long lastUpdateTime, long playbackTime, float rate) {
		addPairIfInRange(results, (RangeItem)timedItem, lastUpdateTime, playbackTime, rate);		
	}
	
	protected void addPairIfInRange(List matches, RangeItem pair, long lastUpdateTime, long playbackTime, float rate) {
		
		if (isInRange(pair.getTime(), lastUpdateTime, playbackTime, rate)) {
			matches.add(pair);
		}
		// A pair whose start and end both fall in the window, such as 150 to 250 in (100, 300], is
		// added twice.
		if (isInRange(pair.getEnd(), lastUpdateTime, playbackTime, rate)) {
			matches.add(pair);
		}
	}

	public boolean isPaired() {
		return true;
	}

	public TimedItem findPairAt(float rate, long lastUpdateTime, long current) {

		for (Iterator iter = items.iterator(); iter.hasNext(); ) {
			RangeItem item = (RangeItem)iter.next();

			long start = item.getTime().toPlaybackTime(rate);
			long end = item.getEnd().toPlaybackTime(rate);

			// Matches only a range covering the whole window, one that starts at or before its
			// lower bound and ends after its upper bound.
			if (start <= lastUpdateTime && end > current) {
				return item;
			}
		}

		return null;
	}

	public TimedItem findPending() {
		for(Iterator iter = items.iterator(); iter.hasNext(); ) {
			TimedItem item = (TimedItem)iter.next();
			if (item.isPending()) {
				return item;
			}
		}
		return null;
	}
}
