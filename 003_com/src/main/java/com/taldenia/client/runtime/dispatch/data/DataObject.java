package com.taldenia.client.runtime.dispatch.data;

/**
 * Base of the two-dimensional script arrays held in variables and local slots.
 */
public abstract class DataObject
{
	/**
	 * Get the size of one dimension.
	 *
	 * @param dimension 1 for the first index, 2 for the second
	 * @return the number of entries along that dimension
	 */
	public abstract int getDimension(int dimension);

	/**
	 * Release the contents: every entry goes back to its initial value.
	 */
	public abstract void release();
}
