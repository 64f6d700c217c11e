/*
 * A TimedItem with only its offset and start time, adding nothing else.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.core.time.TimeCode;

public class BasicItem extends TimedItem {

	public BasicItem(int offset, TimeCode time) {
		super(offset, time);
	}
}
