package com.taldenia.client.runtime.dispatch;

import com.taldenia.codes.TokenClasses;

/**
 * An immutable object/event pair.  It is used to look up the function registered
 * to handle a particular event on a particular object.
 */
public class EventDescriptor
{
	/**
	 * The object descriptor
	 */
	private final int object;

	/**
	 * The event descriptor.
	 */
	private final int event;

	/**
	 * Create a new EventDescriptor for a specific object and event
	 *
	 * @param objectId  an object
	 * @param event an event
	 */
	public EventDescriptor(int objectId, int event)
	{
		this.object = objectId;
		this.event = event;
	}

	/**
	 * Get the object descriptor
	 *
	 * @return an object
	 */
	public int getObject()
	{
		return object;
	}

	/**
	 * Get the event descriptor
	 *
	 * @return an event
	 */
	public int getEvent()
	{
		return event;
	}

	/**
	 * Is this event also a key event?
	 *
	 * @return true if this event represents a key press
	 */
	public boolean isKeyEvent()
	{
		// A key event is one whose event code falls in the base range of TokenClasses;
		// FunctionRegistry then falls back to the object's event 16.
		return TokenClasses.isBaseRange(event);
	}

	/**
	 * Is this event one that may be handled by a parent or the default object?
	 *
	 * @return true if this event represents a mouse event
	 */
	public boolean isMouseEvent()
	{
		// Mouse events are those that are token codes; only these walk the parent chain and fall
		// back to the default object.
		return TokenClasses.isTokenCode(event);
	}

	/**
	 * Do these two EventDescriptors have the same field values?
	 *
	 * @param o the other EventDescriptor to compare this one against
	 * @return true if they have the same field values
	 */
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		// The instanceof check also returns false for null.
		if (!(o instanceof EventDescriptor))
		{
			return false;
		}

		EventDescriptor other = (EventDescriptor) o;

		if (object != other.getObject())
		{
			return false;
		}

		if (event != other.getEvent())
		{
			return false;
		}

		return true;
	}

	/**
	 * Get the hash for this object
	 *
	 * @return a hash code
	 */
	public int hashCode()
	{
		// Both fields feed the hash, which agrees with equals, so descriptors work as HashMap keys
		// in FunctionRegistry.
		int hashCode = 29;

		// The object and the event
		hashCode = 31 * hashCode + object;
		// Overflow wraps silently, which still gives a valid hash.
		hashCode = 31 * hashCode + event;

		return hashCode;
	}

	/**
	 * Get a human readable String representation of this event descriptor
	 *
	 * @return a String
	 */
	public String toString()
	{
		return ("EventDescriptor[object=" + object + ", event=" + event + "]");
	}
}
