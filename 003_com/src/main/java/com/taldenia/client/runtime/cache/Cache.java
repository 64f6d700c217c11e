package com.taldenia.client.runtime.cache;

/**
 * Told each time one of the resources loaded for a screen has finished loading.
 */
public interface Cache {
    /**
     * Called once for each finished resource of the batch.
     */
    void itemLoaded();
}
