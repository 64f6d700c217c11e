/*
 * TimerTask whose run calls the owning poller's poll only while active. activate must come before
 * scheduling, and cancel clears the volatile flag before stopping future runs, so a run already
 * under way skips polling.
 */
package com.taldenia.client.bluray.media.monitor;

import java.util.TimerTask;

class PollTask extends TimerTask {
    private volatile boolean running;
    private final PlaybackPoller owner;

    PollTask(PlaybackPoller owner) {
        this.owner = owner;
    }

    public void run() {
        if (running) {
            owner.poll();
        }
    }

    public boolean cancel() {
        running = false;
        return super.cancel();
    }

    public void activate() {
        running = true;
    }

    public boolean isActive() {
        return running;
    }
}
