/*
 * A TimedItem covering a span: getTime gives its start and getEnd its end.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.core.time.TimeCode;

public class RangeItem extends TimedItem {
	
	
	private TimeCode end;
	
	public RangeItem(int offset, TimeCode start, TimeCode end) {
		super(offset, start);
		this.end = end;
	}

	public TimeCode getEnd() {
		return end;
	}
	

	
}
