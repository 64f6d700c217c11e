package com.taldenia.client.runtime.dispatch;

/**
 * Kinds of events passed down an element tree.
 */
public final class EventType
{
    public static final EventType ADDED = new EventType("ADDED");
    public static final EventType SHOWN = new EventType("SHOWN");

    private final String name;

    /**
     * Private, so ADDED and SHOWN are the only instances and can be compared with ==.
     */
    private EventType(final String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }
}
