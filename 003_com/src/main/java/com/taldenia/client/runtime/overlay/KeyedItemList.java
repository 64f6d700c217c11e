package com.taldenia.client.runtime.overlay;

/**
 * A field column of a QCSF table together with the key and flags of the field: the type (row 22
 * means strings) and the key (the object the values go to) place it like a Cell.
 */
public class KeyedItemList extends ItemList {

	private final short key;
	/**
	 * Kept as a short. getFlags sign-extends it, so 0x8000 reads as -32768.
	 */
	private final short flags;

	public KeyedItemList(final int type, final short key, final short flags) {
		super(type);
		this.key = key;
		this.flags = flags;
	}

	public int getFlags() {
		return this.flags;
	}

	public Object getValue(final int index) {
		return this.get(index);
	}

	/**
	 * The row is the list's capacity and the column is the key.
	 */
	public int getRow() {
		return this.getCapacity();
	}

	public int getColumn() {
		return this.key;
	}
}
