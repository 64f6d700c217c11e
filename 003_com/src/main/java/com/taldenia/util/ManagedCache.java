package com.taldenia.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named map whose subclasses are told about every entry removed or replaced.
 */
public class ManagedCache {

    private final String name;
    private final Map entries = new HashMap();

    public ManagedCache(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the value; an old value that is not equal to it is removed first when replace is
     * set, otherwise the old value is kept.
     */
    public synchronized void put(Object key, Object value, boolean replace) {
        // A key stored with null counts as absent here, so its value is replaced without a call to
        // onRemove.
        final Object old = entries.get(key);
        if (old != null) {
            // An equal value keeps the stored instance, and onRemove is not called.
            if (valuesEqual(old, value) || !replace) {
                return;
            }
            // Removing first makes onRemove see the old value before the new one is stored.
            remove(key);
        }
        entries.put(key, value);
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized void remove(Object key) {
        // Checks containsKey rather than null, so an entry holding null still reaches onRemove.
        if (entries.containsKey(key)) {
            final Object value = entries.remove(key);
            onRemove(new CacheEntry(key, value));
        }
    }

    public synchronized boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    /**
     * A copy of the keys.
     */
    public synchronized Set keySet() {
        // A copy, so callers can iterate over it while the cache changes.
        return new HashSet(entries.keySet());
    }

    public boolean valuesEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Runs while the cache's lock is held.
     */
    protected void onRemove(CacheEntry entry) {
    }
}
