/*
 * Immutable pair of an integer id and the IndexTable it belongs to, both fixed at construction.
 */
package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.dispatch.IndexTable;

/**
 * The typed slot.
 * 
 */
class Slot 
{
	private final int id;
	
	private final IndexTable owner;
	
	Slot(final int id, final IndexTable owner) 
	{
		this.id = id;
		this.owner = owner;
	}
	
	public int getId()
	{
		return id;
	}
	
	public IndexTable getOwner()
	{
		return owner;
	}
}
