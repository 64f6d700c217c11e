/*
 * A track whose items are selected one at a time: findAt picks the item current at a playback
 * time, and deselectOthers clears pending on every other item.
 */
package com.taldenia.client.bluray.media.track;

import java.util.Iterator;
import java.util.List;

public class ExclusiveTrack extends Track {

	public ExclusiveTrack(int id, List items) {
		super(id, items);
	}
	
	public boolean isExclusive() {
		return true;
	}

	public TimedItem findAt(float rate, long playbackTime) {

		TimedItem last = null;

		// Relies on items sorted by start: with items at 0, 100 and 200 and time 150 it returns
		// the one at 100, and it returns null when the first item starts later.
		for (Iterator iter = items.iterator(); iter.hasNext(); ) {
			TimedItem item = (TimedItem)iter.next();

			if (item.getTime().toPlaybackTime(rate) > playbackTime) {
				break;
			}
			last = item;
		}

		return last;
	}
	
	public void deselectOthers(SelectableItem ignore) {
		for(Iterator iter = items.iterator(); iter.hasNext(); ) {
			// Every item must be a SelectableItem, or this cast fails.
			SelectableItem item = (SelectableItem)iter.next();			
			if (item != ignore) {
				item.setPending(false);
			}
		}
	}

}
