package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.cache.Cache;

/**
 * The progress counter used once the first screen is shown: loads are no longer counted.
 */
class NoOpListener implements Cache
{
    /**
     * Empty: loads are not counted any more.
     */
    public void itemLoaded()
    {
    }
}
