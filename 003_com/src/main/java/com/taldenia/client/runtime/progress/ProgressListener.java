package com.taldenia.client.runtime.progress;

/**
 * Interface implemented by listeners wanting to know about progress.  Listeners
 * register with a {@link TaskExecutor} so that they receive notifications of
 * how the tasks tracked by it are getting on.
 */
public interface ProgressListener {

    /**
     * Called to report on the progress of the tasks being run.
     *
     * @param progress 0 to 1
     */
    public void onProgress(float progress);
}
