/*
 * Holds items in insertion order in an unbounded list; the capacity from the constructor is only
 * stored and reported, and add does not check it.
 */
package com.taldenia.client.runtime.overlay;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
	private final int capacity;
	private final List items;

	public ItemList(final int size) {
		this.items = new ArrayList();
		this.capacity = size;
	}
	
	public void add(final Object element) {
		this.items.add(element);
	}

	public int size() {
		return this.items.size();
	}

	public Object get(final int index) {
		return this.items.get(index);
	}

	public int getCapacity() {
		return this.capacity;
	}
	
}
