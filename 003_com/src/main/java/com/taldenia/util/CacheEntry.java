/*
 * Pairs one key and value: the form in which ManagedCache.remove hands a removed or replaced entry
 * to its onRemove hook.
 */
package com.taldenia.util;

/**
 * One key and value of a ManagedCache.
 */
public class CacheEntry {

    private final Object key;
    private final Object value;

    public CacheEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
