package com.taldenia.client.runtime.dispatch;

/**
 * An element that can hold its drawing in an offscreen cache.
 */
public interface CacheControl
{
    void cacheNow();

    void releaseCache();

    /**
     * True while the drawing is cached or otherwise held.
     */
    boolean isCachedOrHeld();
}
