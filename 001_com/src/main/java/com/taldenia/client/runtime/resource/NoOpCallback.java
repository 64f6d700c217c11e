/*
 * Cache callback that ignores each itemLoaded call made by releaseAll; the task it holds is only
 * stored.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.cache.Cache;

class NoOpCallback
    implements Cache
{

    NoOpCallback(BulkLoadTask task)
    {
        this.task = task;
    }

    public void itemLoaded()
    {
    }

    private final BulkLoadTask task;
}
