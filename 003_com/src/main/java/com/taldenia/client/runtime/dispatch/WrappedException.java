package com.taldenia.client.runtime.dispatch;

/**
 * Aborts the current instruction of a script handler with a message for the log.
 */
class WrappedException extends RuntimeException
{
	/**
	 * The cause is kept so the log shows the original failure.
	 */
	WrappedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
