/*
 * Owns one java.util.Timer, created at construction and handed out until stopTimer cancels it;
 * getTimer returns null afterwards, so stopTimer should run only once.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.api.TimerProvider;

import java.util.Timer;

class TimerOwner implements TimerProvider {

    private final BlurayBootstrap bluray;
    private Timer timer;


    TimerOwner(BlurayBootstrap bluray) {
        this.bluray = bluray;
        this.timer = new Timer();
    }


    public Timer getTimer() {
        return timer;
    }

    public void stopTimer() {
        timer.cancel();
        timer = null;
    }
}
