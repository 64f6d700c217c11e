package com.taldenia.client.platform.display;

/**
 * Something to redraw once the video is presented.
 */
public interface DisplayInfo
{
    /**
     * Queues a full redraw.
     */
    void register();
}
