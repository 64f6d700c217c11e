/*
 * A Track that PlaybackTracker updates by picking one item per window.
 */
package com.taldenia.client.bluray.media.track;

import java.util.List;

public class SortedTrack extends Track {
	
	public SortedTrack(int id, List items) {
		super(id, items);
	}

	public boolean isSorted() {
		return true;
	}
}
