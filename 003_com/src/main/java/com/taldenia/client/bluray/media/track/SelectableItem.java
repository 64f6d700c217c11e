/*
 * A TimedItem used by ExclusiveTrack, which casts its items to this type.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.core.time.TimeCode;

public class SelectableItem extends TimedItem {
	
	
	public SelectableItem(int offset, TimeCode time) {
		super(offset, time);
	}

}
