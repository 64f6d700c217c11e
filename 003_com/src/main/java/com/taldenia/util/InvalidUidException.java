package com.taldenia.util;

/**
 * Thrown when a handle does not name a registered object.
 */
public class InvalidUidException extends Exception
{
    /**
     * A checked exception, so callers of resolve must deal with an unknown handle.
     */
    public InvalidUidException(String message)
    {
        super(message);
    }
}
