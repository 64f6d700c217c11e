package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.data.DataObject;
import com.taldenia.client.runtime.dispatch.data.CallTarget;
import com.taldenia.client.runtime.dispatch.data.StringCallTarget;

/**
 * An int and Object stack with enter and exit calls which reserve and release slots
 * on the stacks for local variables.
 */
public class ExecutionStack
{
	/*** Stack for integer variables */
	int[] ints = null;

	/*** Stack for String and Data variables*/
	Object[] refs = null;

	/*** Program counter a execution point. */
	protected int programCounter = 0;

	/*** name */
	protected String name = null;

	/*** top of stack */
	protected int top = -1;

	/*** current stack frame */
	protected int frame = 0;

	/*** Reads the arguments of the running call (opcode 75) */
	private final PropertyGetter propertyGetter = new PropertyGetter()
	{
		public int getProperty(int n)
		{
			// The frame slot keeps the caller's top beside the saved frame.
			return (ints[((Integer) refs[frame]).intValue() - n]);
		}
	};

	/**
	 * Reads a value the caller of the running function left below its frame.
	 */
	public interface PropertyGetter
	{
		/**
		 * @param n 0 for the last value pushed before the call, 1 for the one before, ...
		 */
		int getProperty(int n);
	}

	/**
	 * Create a new ExecutionStack of a set size.
	 *
	 * @param size the fixed size of the stack
	 */
	public ExecutionStack(int size)
	{
		// Both arrays share one index space: top and frame address the ints and refs at the same
		// slot.
		ints = new int[size];
		refs = new Object[size];
	}

	/**
	 * Invoke a function from a frame slot with the int popped from the stack
	 *
	 * @param offset   the frame offset of the function
	 * @param flag     the select flag
	 * @param argCount the arg count for the set
	 */
	public final void invokeFunction(int offset, int flag, int argCount)
	{
		// Frame slots lie below the frame, so offset 1 is the slot just under the saved frame
		// value.
		int index = frame - offset;
		CallTarget impl = (CallTarget) refs[index];

		// The argument is popped before the call, so the callee sees the stack without it.
		impl.set(popInt(), flag, argCount);
	}

	/**
	 * Invoke a function from a frame slot with the String popped from the stack
	 *
	 * @param offset   the frame offset of the function
	 * @param flag     the select flag
	 * @param argCount the arg count for the set
	 */
	public final void invokeMethod(int offset, int flag, int argCount)
	{
		int index = frame - offset;
		StringCallTarget impl = (StringCallTarget) refs[index];

		impl.set(popString(), flag, argCount);
	}

	// ============================== Integer and Boolean Methods ==============================

	/**
	 * Pushes an int onto the top of the stack.
	 *
	 * @param i an int to push onto the stack
	 */
	public final void pushInt(int i)
	{
		// No bounds check; a push past the size throws ArrayIndexOutOfBoundsException. Only ints
		// is written, so refs at that slot keeps whatever was there before.
		ints[++top] = i;
	}

	/**
	 * Pops the top int off the stack and returns it.
	 *
	 * @return the int popped from the stack
	 */
	public final int popInt()
	{
		// Popping an empty stack leaves top at -2 and throws on the next read.
		return (ints[top--]);
	}

	/**
	 * Read the top of the stack without popping it.
	 *
	 * @return the int at the top of the stack
	 * @see #setTopInt
	 */
	public final int peekInt()
	{
		return (ints[top]);
	}

	/**
	 * Drop a specific number of int values off the top of the stack.
	 *
	 * @param count the number of slots to drop
	 */
	public final void dropInts(int count)
	{
		// A negative count grows the stack without clearing the revealed slots.
		top -= count;
	}

	/**
	 * Set a new int value at the top of the stack
	 *
	 * @param i the value to set at the top of the stack
	 * @see #peekInt
	 */
	public final void setTopInt(int i)
	{
		ints[top] = i;
	}

	/**
	 * Save a value to a slot of the stack.  The position is
	 * calculated by subtracting the offset from the current stack frame.
	 *
	 * @param i      the value to bind to the stack slot
	 * @param offset the offset to reduce from the frame position
	 */
	public final void setIntAt(int i, int offset)
	{
		int index = frame - offset;

		ints[index] = i;
	}

	/**
	 * Get the value of the slot at specified offset.  The position is
	 * calculated by subtracting the offset from the current stack frame.
	 *
	 * @param offset the offset to reduce from the frame position
	 */
	public final int getIntAt(int offset)
	{
		int index = frame - offset;

		return (ints[index]);
	}

	public final void addToIntAt(int offset, int amount)
	{
		int index = frame - offset;
		ints[index] += amount;
	}

	// ===============================  String and Data Methods ===============================

	public final DataObject getObjectAt(int offset)
	{
		return ((DataObject) refs[frame - offset]);
	}

	public final void setObjectAt(DataObject value, int offset)
	{
		int index = frame - offset;
		refs[index] = value;
	}

	/**
	 * Read the top object of the stack without popping it
	 *
	 * @return the top object
	 */
	public final DataObject peekObject()
	{
		return ((DataObject) refs[top]);
	}

	public final String popString()
	{
		// Only refs is read, but top is shared, so this also drops the int at that slot.
		return ((String) refs[top--]);
	}

	public final void pushObject(Object o)
	{
		// Shares top with pushInt; ints at this slot keeps its old value.
		refs[++top] = o;
	}

	/**
	 * Set a new value at the top of the stack
	 *
	 * @param o the String or DataObject to set at the top of the stack
	 */
	public final void setTopObject(Object o)
	{
		refs[top] = o;
	}

	/**
	 * Set the string in a specific slot on the stack
	 *
	 * @param s      the String to save to the slot
	 * @param offset the offset to reduce from the frame position
	 */
	public final void setStringAt(String s, int offset)
	{
		int index = frame - offset;

		refs[index] = s;
	}

	/**
	 * Get the string in a specific slot
	 *
	 * @param offset the offset to reduce from the frame position
	 */
	public final String getStringAt(int offset)
	{
		int index = frame - offset;

		return ((String) refs[index]);
	}

	// ============================== Interpreter Methods ==============================

	/**
	 * Push the program counter onto the stack
	 */
	public final void pushProgramCounter()
	{
		pushInt(programCounter);
	}

	/**
	 * Pop the Program Counter value off of the stack.
	 */
	public final void popProgramCounter()
	{
		setProgramCounter(popInt());
	}

	/**
	 * Set the Program Counter to the specified location.
	 *
	 * @param pc the offset in an instruction byte array to continue processing.
	 */
	public final void setProgramCounter(int pc)
	{
		programCounter = pc;
	}

	/**
	 * Store a name locally.
	 *
	 * @param s the String to bind to the name value for this instance.
	 */
	public final void setName(String s)
	{
		this.name = s;
	}

	/**
	 * Push the 'NAME' context variable onto the stack.
	 */
	public final void pushName()
	{
		pushObject((Object) name);
	}

	/**
	 * Pop a String off the stack and keep it as the name.
	 */
	public final void popName()
	{
		setName(popString());
	}

	/**
	 * Get the value at the depth from the stack.
	 *
	 * @param depth the depth to go back into the stack
	 * @return the int at depth slots off of the top
	 */
	public final int getIntFromTop(int depth)
	{
		return (ints[top - depth]);
	}

	/**
	 * Get the String at the depth from the stack.
	 *
	 * @param depth the depth to go back into the stack
	 * @return the String at depth slots off of the top, or an empty String if there is none
	 */
	public final String getStringFromTop(int depth)
	{
		String result = (String) refs[top - depth];

		// A null slot reads as an empty string, so callers never get null here.
		return (result == null) ? "" : result;
	}

	/**
	 * Enter a call frame.  The requested slots are pushed, the current frame is saved on
	 * the stack and frame will be set to top.
	 *
	 * @param size the size of the frame to create
	 */
	public final void enterFrame(int size)
	{
		int callerTop = top;
		// Each local gets 0 and an empty string, so a fresh frame never shows values from an
		// earlier call.
		for (int x = 0; x < size; x++){
			pushInt(0);
			refs[top] = "";
		}

		// The caller's frame is saved at the new top, and frame points at that saved value, so
		// locals sit at frame-1 down to frame-size.
		pushInt(frame);
		// The caller's top, the last argument it pushed, is kept beside the saved frame.
		refs[top] = new Integer(callerTop);
		frame = top;
	}

	public final PropertyGetter getPropertyGetter()
	{
		return (propertyGetter);
	}

	/**
	 * Exit a call frame.  The previous frame is restored and the frame slots are dropped.
	 *
	 * @param size the size of the frame to exit
	 */
	public final void exitFrame(int size)
	{
		// Anything pushed inside the frame is dropped first. With frame 10 and size 3, top goes to
		// 10, the saved frame is popped, and top ends at 6.
		top = frame;
		frame = popInt();
		top -= size;
	}

	// ============================== Math Operations ==============================

	/**
	 * Pop two integer values off the stack and push their sum.
	 */
	public final void add()
	{
		// Binary operations pop the right operand and overwrite the left, leaving one value. With
		// 7 then 3 pushed, subtract leaves 4.
		setTopInt(popInt() + peekInt());
	}

	/**
	 * Pop two integer values off the stack and push their difference.
	 */
	public final void subtract()
	{
		// Right operand first, because subtraction is not commutative.
		int temp = popInt();

		setTopInt(peekInt() - temp);
	}

	/**
	 * Pop two integer values off the stack and push their product.
	 */
	public final void multiply()
	{
		setTopInt(popInt() * peekInt());
	}

	/**
	 * Pop two integer values off the stack and push their quotient.
	 */
	public final boolean divide()
	{
		int denominator = popInt();

		// On a zero denominator the right operand is already popped and the left stays unchanged;
		// the caller must handle the false result.
		if (denominator == 0){
			return (false);
		}

		// Java division truncates toward zero: -7 / 2 gives -3.
		setTopInt(peekInt() / denominator);

		return (true);
	}

	/**
	 * Pop two integer values off the stack and push their modulus.
	 */
	public final boolean modulo()
	{
		int denominator = popInt();

		if (denominator == 0){
			return (false);
		}

		// The remainder takes the sign of the left operand: -7 % 2 gives -1.
		setTopInt(peekInt() % denominator);

		return (true);
	}

	// ============================== Logic Operations ==============================

	/**
	 * Pop two integer values off the stack.  If they are equal then push 1 onto the stack.  Otherwise
	 * push 0 onto the stack.
	 */
	public final void equal()
	{
		setTopInt(popInt() == peekInt() ? 1 : 0);
	}

	/**
	 * Pop two integer values off the stack.  If they are not equal then push 1 onto the stack.  Otherwise
	 * push 0 onto the stack.
	 */
	public final void notEqual()
	{
		setTopInt(popInt() != peekInt() ? 1 : 0);
	}

	/**
	 * Pop two integers off the stack and determine if left is bigger than right.
	 */
	public final void greater()
	{
		int right = popInt();

		setTopInt(peekInt() > right ? 1 : 0);
	}

	/**
	 * Pop two integers off the stack and determine if left is bigger than or equal to right.
	 */
	public final void greaterOrEqual()
	{
		int right = popInt();

		setTopInt(peekInt() >= right ? 1 : 0);
	}

	/**
	 * Pop two integers off the stack and determine if left is less than right.
	 */
	public final void less()
	{
		int right = popInt();

		setTopInt(peekInt() < right ? 1 : 0);
	}

	/**
	 * Pop two integers off the stack and determine if left is less than or equal to right.
	 */
	public final void lessOrEqual()
	{
		int right = popInt();

		setTopInt(peekInt() <= right ? 1 : 0);
	}

	/**
	 * Get the opposite of a value on the stack at the top position
	 */
	public final void logicalNot()
	{
		// Any non-zero value counts as true, so 5 becomes 0 and 0 becomes 1.
		int value = peekInt() == 0 ? 1 : 0;

		setTopInt(value);
	}

	// ============================== Math and Logic helpers next ==============================

	/**
	 * Pop two integers off the stack and push the result of doing a bitwise AND on them.
	 */
	public final void bitAnd()
	{
		setTopInt(popInt() & peekInt());
	}

	/**
	 * Pop two integers off the stack and push the result of doing bitwise OR on them.
	 */
	public final void bitOr()
	{
		setTopInt(popInt() | peekInt());
	}

	/**
	 * Replace the top of the stack with its bitwise NOT.
	 */
	public final void bitNot()
	{
		setTopInt(~peekInt());
	}

	/**
	 * Pop two integers off the stack and push the result of doing a bitwise XOR on them.
	 */
	public final void bitXor()
	{
		setTopInt(popInt() ^ peekInt());
	}

	/**
	 * Pop two integers off the stack and push the result of doing a bitwise left-shift on them.
	 */
	public final void shiftLeft()
	{
		int shift = popInt();

		// Java uses only the low 5 bits of the shift, so a shift of 33 shifts by 1.
		setTopInt(peekInt() << shift);
	}

	/**
	 * Pop two integers off the stack and push the result of doing a bitwise right-shift on them.
	 */
	public final void shiftRight()
	{
		int shift = popInt();

		// This is an arithmetic shift, so the sign is kept: -8 >> 1 gives -4.
		setTopInt(peekInt() >> shift);
	}
}
