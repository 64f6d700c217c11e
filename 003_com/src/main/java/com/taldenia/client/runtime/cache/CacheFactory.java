package com.taldenia.client.runtime.cache;

/**
 * Makes the progress counter for a batch of the given number of resource loads.
 */
public interface CacheFactory {
    /**
     * count is the number of itemLoaded calls expected for the batch.
     */
    Cache create(int count);
}
