/*
 * Pairs a read-only entry list with a byte array, both set once.
 */
package com.taldenia.client.runtime.dispatch;

import java.util.Collections;
import java.util.List;

public class ProgramData {
	private final List entries;
	private final byte[] data;

	public ProgramData(List list, byte[] data) {
		// This is a read-only view, so later changes to list still show through.
		entries = Collections.unmodifiableList(list);
		this.data = data;
	}

	public List getItems() {
		return entries;
	}

	public byte[] getBytecode() {
		return data;
	}
}
