package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.callback.ProgressCallback;

/**
 * Progress sink for bulk loads that ignores per-item notices.
 */
class NoOpCallback
    implements ProgressCallback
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
