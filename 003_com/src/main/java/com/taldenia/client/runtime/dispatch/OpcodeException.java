/*
 * Unchecked exception holding an int, whose message reads "opcode=" followed by that int.
 */
package com.taldenia.client.runtime.dispatch;

class OpcodeException extends RuntimeException
{
	private final int opcode;

	OpcodeException(int opcode)
	{
		this.opcode = opcode;
	}

	public String getMessage()
	{
		return "opcode=" + opcode;
	}
}
