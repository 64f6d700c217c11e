/*
 * Maps the Lifecycle start and stop calls onto actions carrying a fixed request id. Each call
 * hands a new StartAction or StopAction to the dispatcher's addListener instead of acting
 * directly.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.platform.api.Lifecycle;
import com.taldenia.client.runtime.core.action.ActionDispatcher;
import com.taldenia.client.runtime.core.action.StartAction;
import com.taldenia.client.runtime.core.action.StopAction;

public class PlaybackRequest implements Lifecycle  {

    private final ActionDispatcher connection;
    private final int requestId;

    public PlaybackRequest(final ActionDispatcher connection, final int requestId) {
        this.connection = connection;
        this.requestId = requestId;
    }

    /**
     * Each call queues a fresh action, so starting twice hands two StartActions to the dispatcher.
     */
    public void start() {
        connection.addListener(new StartAction(requestId));
    }

    public void stop() {
        connection.addListener(new StopAction(requestId));
    }

}
