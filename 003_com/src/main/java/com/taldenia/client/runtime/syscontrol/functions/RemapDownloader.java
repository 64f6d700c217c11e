package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.EventEmitter;

/**
 * Singleton that feeds queued DownloadTasks to one background thread, which downloads each one and
 * then either remaps the resource or reports the failure.
 */
public class RemapDownloader implements Runnable
{
    private static RemapDownloader instance;

    private Thread worker;
    private DownloadTask current;
    private RequestQueue queue;

    private RemapDownloader()
    {
        this.queue = new RequestQueue();
        this.worker = null;
        this.current = null;
    }

    /**
     * Lazy creation is not synchronized, so two threads calling this at the same moment could each
     * build an instance.
     */
    public static RemapDownloader getInstance()
    {
        if (instance == null)
        {
            instance = new RemapDownloader();
        }

        return instance;
    }

    /**
     * Always returns 0: the download runs later on the worker thread, so a failure is reported
     * through the callback, not through this value.
     */
    public int enqueue(String url, FileTag tag, ResourceManager remapper, ImageManager platform, EventEmitter callback)
    {
        // If there's a current request, cancel it if it's for the same tag.
        DownloadTask current = this.current;
        if (current != null)
        {
            // Only the task being downloaded right now is cancelled for a matching tag; an older
            // queued task with the same tag is still downloaded and applied before the new one.
            if (current.getFileTag().getValue() == tag.getValue())
            {
                current.cancel();
            }
        }

        // Queue up the downloader task.
        DownloadTask request = new DownloadTask(url, tag, remapper, platform, callback);
        this.queue.add(request);

        // Ensure the downloader thread is running.
        this.ensureThread();

        // Okay.
        return 0;
    }

    /**
     * Starts the worker only when none is recorded; run() clears the field when the thread dies so
     * the next enqueue can start a fresh one.
     */
    private void ensureThread()
    {
        try
        {
            // Start the thread if it's not running.
            if (this.worker == null)
            {
                this.worker = new Thread(this);
                this.worker.start();
            }
        }
        catch (Throwable exc)
        {
            // Failures to start the thread are ignored.
        }
    }

    public void run()
    {
        try
        {
            while (true)
            {
                // Get the next request to handle.
                // Note: requests can be 'cancelled' while queued up, which means
                // we don't need to lock the request, just check if it is cancelled
                // and ignore if it is.
                this.current = this.queue.poll();

                // A task already cancelled while it sat in the queue counts as finished and is
                // dropped without any network access.
                if ((this.current != null) && (!this.current.isFinished()))
                {
                    // Check for cancellation immediately before we do each operation on the request.
                    this.current.download();
                    
                    // A task cancelled mid-download ends as FAILED, and this check keeps it from
                    // reporting that failure through the callback.
                    if (!this.current.isCancelled())
                    {
                        if (this.current.getState() == DownloadTask.STATE_DONE)
                        {
                            this.current.applyRemap();
                        }
                        else if (this.current.getState() == DownloadTask.STATE_FAILED)
                        {
                            this.current.reportFailure();
                        }
                    }

                    // The downloaded bytes are released once the remap step has copied them out,
                    // so finished tasks don't hold image data.
                    this.current.clearBuffer();
                }

                // If the queue is empty, sleep for a second and try again.
                if (this.current == null)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Throwable exc)
                    {
                    }
                }
            }
        }
        catch (Throwable exc)
        {
            // If the downloader task dies for any reason, set the worker
            // member to null so it is started as needed and dump a message.
            this.worker = null;
            // The worker field is cleared before logging so a later enqueue restarts the thread
            // even though this one has stopped.
            Log.logMessage("Download Thread died: " + exc.getMessage());
        }
    }

}
