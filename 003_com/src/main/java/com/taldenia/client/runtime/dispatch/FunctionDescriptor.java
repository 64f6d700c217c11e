package com.taldenia.client.runtime.dispatch;

/**
 * The handler bound to an event: an object id and a function id. A function id with bit 14
 * set is a script function; otherwise object 0 means a builtin and any other object a native
 * function of that object.
 */
public class FunctionDescriptor
{
	private final int object;

	private final int function;

	public FunctionDescriptor(int object, int function)
	{
		this.object = object;
		this.function = function;
	}

	public int getObject()
	{
		return object;
	}

	public int getFunction()
	{
		return function;
	}

	/**
	 * @return true for a script function
	 */
	public boolean hasFlag()
	{
		// 0x4000 is bit 14, the script function flag.
		return (function & 0x4000) != 0;
	}

	/**
	 * @return true for a builtin (no object)
	 */
	public boolean isUnbound()
	{
		return !hasFlag() && object == 0;
	}

	/**
	 * @return true for a native function of an object
	 */
	public boolean isObjectBound()
	{
		return !hasFlag() && object != 0;
	}

	/**
	 * @return the reference scripts use: object in the high 16 bits, function in the low 16
	 */
	public int toHandle()
	{
		// For example, object 3 and function 7 give 0x00030007. Only the low 16 bits of function
		// are kept, so the 0x4000 flag survives.
		return (object << 16) | (function & 0xFFFF);
	}

	public String toString()
	{
		return "FunctionDescriptor[object=" + object + ", function=" + function + "]";
	}
}
