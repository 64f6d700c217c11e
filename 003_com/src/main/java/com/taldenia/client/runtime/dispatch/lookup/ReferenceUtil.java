package com.taldenia.client.runtime.dispatch.lookup;

/**
 * Object references as scripts pass them: the object id is in the low 16 bits (a screen
 * reference carries its resource directory id above them).
 */
public final class ReferenceUtil
{
	/**
	 * Masks off the resource directory id: 0x00030001 gives local id 1.
	 */
	public static final int ID_MASK = 0xFFFF;

	private ReferenceUtil()
	{
	}

	/**
	 * A reference to the screen object (local id 1) stands for the screen's timeline for the
	 * timeline property keys.
	 */
	public static boolean isFocusReference(int reference)
	{
		return (reference & ID_MASK) == 1;
	}
}
