package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.data.DataObject;
import com.taldenia.codes.KeyCodes;

/**
 * Holds the state variables in two segments and selects the segment for each symbol id.
 */
public class StateStore
{
	/**
	 * Register slots selected for ids that pass the KeyCodes check
	 */
	private final DataSegment primary;

	/**
	 * Register slots for all other ids
	 */
	private DataSegment secondary;

	/**
	 * Create a new StateStore
	 */
	public StateStore()
	{
		// Each store gets a fresh, empty primary segment.
		this(new DataSegment());
	}

	/**
	 * Create a new StateStore using a given primary segment.
	 *
	 * @param primary the primary storage unit
	 */
	StateStore(DataSegment primary)
	{
		this.secondary = new DataSegment();
		// The primary segment is final, while the secondary can be swapped later with
		// setSecondary.
		this.primary = primary;
	}

	/**
	 * Get an int from a storage segment
	 *
	 * @param id the symbol id
	 * @return the stored int
	 */
	public int getInt(int id)
	{
		return (selectStore(id).getIndex(id));
	}

	/**
	 * Get a String from the system registers
	 *
	 * @param id the symbol id
	 * @return the stored String
	 */
	public String getString(int id)
	{
		return (selectStore(id).getString(id));
	}

	/**
	 * Get a Data object from the system registers.
	 *
	 * @param id the symbol id
	 * @return a DataObject
	 */
	public DataObject getObject(int id)
	{
		return (selectStore(id).getObjectAt(id));
	}

	/**
	 * Set a value in the system registry
	 *
	 * @param symbol the symbol to set
	 * @param value  the value to associate
	 */
	public void setInt(int symbol, int value)
	{
		// setInt adds the value to the stored one, while putInt replaces it.
		selectStore(symbol).addToIndex(symbol, value);
	}

	/**
	 * Put a value in the system registry.
	 *
	 * @param symbol the symbol to set
	 * @param value  the value to associate
	 */
	public void putInt(int symbol, int value)
	{
		selectStore(symbol).setIndex(symbol, value);
	}

	/**
	 * Set a String value in the system registry.
	 *
	 * @param symbol the symbol to set.
	 * @param value  the value to associate.
	 */
	public void setString(int symbol, String value)
	{
		selectStore(symbol).setString(symbol, value);
	}

	/**
	 * Get the segment for a symbol id.
	 *
	 * @param id the symbol id
	 * @return the store that matches the segment specified by the ID
	 */
	private DataSegment selectStore(int id)
	{
		// Every access goes through this check, so a symbol always reads from the same segment it
		// was written to.
		return (KeyCodes.hasBit15(id) ? primary : secondary);
	}

	/**
	 * Replace the secondary register segment.
	 *
	 * @param secondary the secondary register segment to set
	 */
	public void setSecondary(DataSegment secondary)
	{
		// Replacing the segment drops every secondary value stored so far; primary values are
		// kept.
		this.secondary = secondary;
	}

	/**
	 * Get the Primary segment
	 *
	 * @return the primary segment
	 */
	public DataSegment getPrimary()
	{
		return (primary);
	}
}
