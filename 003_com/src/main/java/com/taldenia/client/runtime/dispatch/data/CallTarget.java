package com.taldenia.client.runtime.dispatch.data;

/**
 * A two-dimensional int array of a script.
 */
public class CallTarget extends DataObject
{
	private final int[][] values;

	public CallTarget(int width, int height)
	{
		// Entries start at 0, the same value that release() restores.
		values = new int[width][height];
	}

	public int get(int first, int second)
	{
		return values[first][second];
	}

	public void set(int value, int first, int second)
	{
		values[first][second] = value;
	}

	/**
	 * Fill one entry while the array is read from a variable header.
	 */
	public void setEntry(int value, int column, int row)
	{
		values[column][row] = value;
	}

	public int getDimension(int dimension)
	{
		// Any dimension other than 1 gives the second size; with width 0 this throws.
		return dimension == 1 ? values.length : values[0].length;
	}

	public void release()
	{
		for (int i = 0; i < values.length; i++)
		{
			java.util.Arrays.fill(values[i], 0);
		}
	}
}
