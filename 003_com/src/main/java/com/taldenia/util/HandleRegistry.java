package com.taldenia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out integer handles for objects; handles start at 1 and are never reused.
 */
public class HandleRegistry
{
    private final Map objects = new HashMap();
    private int nextHandle = 1;

    public synchronized Integer register(Object object)
    {
        // The counter only grows, so an unregistered handle stays invalid. Past Integer.MAX_VALUE
        // registrations it turns negative.
        Integer handle = new Integer(nextHandle++);
        objects.put(handle, object);
        return handle;
    }

    public synchronized Object resolve(Integer handle) throws InvalidUidException
    {
        // A handle registered with a null object resolves to null. Only an unknown or null handle
        // throws.
        if (handle == null || !objects.containsKey(handle))
        {
            throw new InvalidUidException("Invalid handle: " + handle);
        }
        return objects.get(handle);
    }

    /**
     * @return the object the handle named, or null when the handle was unknown.
     */
    public synchronized Object unregister(Integer handle)
    {
        return objects.remove(handle);
    }
}
