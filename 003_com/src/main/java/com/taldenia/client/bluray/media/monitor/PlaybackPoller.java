/*
 * Polls a PlaybackStatus every 150 ms on a java.util.Timer thread and passes the readings to the
 * registered PlaybackListener objects. start creates a PollTask bound to this poller and schedules
 * it, and stop cancels both task and timer. Each poll reads all values under the shared lock, then
 * notifies listeners outside it in the order plane, opacity, full screen. setState has to supply a
 * status before the first poll runs.
 */
package com.taldenia.client.bluray.media.monitor;

import edu.emory.mathcs.backport.java.util.concurrent.CopyOnWriteArrayList;

import com.taldenia.client.bluray.media.PlaybackStatus;
import com.taldenia.util.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class PlaybackPoller {
    private static final Logger logger = Logger.getLogger(PlaybackPoller.class);
    /**
     * Guards state, timer, pollTask, paused and lastTime; iterating the copy-on-write listener
     * list needs no lock.
     */
    private final Object lock = new Object();

    protected final List listeners = new CopyOnWriteArrayList();

    private PlaybackStatus state;
    private Timer timer;
    private PollTask pollTask;

    /**
     * -1 marks that no time has been read yet, so the first poll can never count as a jump.
     */
    private int lastTime = -1;
    private boolean paused = false;

    public void setPaused(boolean paused) {
        synchronized (lock) {
            this.paused = paused;
        }
    }

    public boolean isPaused() {
        synchronized (lock) {
            return paused;
        }
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
        }
    }

    public void setState(PlaybackStatus state) {
        synchronized (lock) {
            this.state = state;
        }
    }

    public void addListener(PlaybackListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public void start() {
        synchronized (lock) {
            // The poller counts as running when a task exists and is still active, so a cancelled
            // task leads to a fresh task and timer.
            if (isRunning()) {
                return;
            }

            stop();
            pollTask = new PollTask(this);
            pollTask.activate();

            timer = new Timer();
            // A delay of 0 runs the first poll at once on the timer thread.
            timer.schedule(pollTask, 0, 150);
        }
    }

    public void stop() {
        synchronized (lock) {
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }

            if (timer != null) {
                // Cancelling a Timer ends its background thread, so the next start needs a new
                // Timer.
                timer.cancel();
                timer = null;
            }
        }
    }

    boolean isRunning() {
        synchronized (lock) {
            return pollTask != null && pollTask.isActive();
        }
    }

    protected void poll() {
        com.taldenia.client.bluray.media.playback.PlaybackState playbackState;
        float rate;
        int time;
        int width;
        int height;
        int opacity;
        boolean fullScreen;
        int screen;

        synchronized (lock) {
            playbackState = state.getState();
            rate = state.getRate();
            float actualSpeed = state.getSpeed();
            time = state.getTime();
            // a jump in time during normal-speed playback marks the poller as paused
            if (actualSpeed == 1.0f && lastTime != -1 && Math.abs(lastTime - time) > 1500) {
                setPaused(true);
            }
            lastTime = time;
            width = state.getWidth();
            height = state.getHeight();
            opacity = state.getOpacity();
            fullScreen = state.isActive();
            screen = state.getThreshold();
        }

        // Listeners run outside the lock, so their work does not hold up start, stop, setState or
        // the pause flag.
        notifyPlane(time, width, height, rate, playbackState);
        notifyOpacity(opacity, playbackState);
        notifyFullScreen(fullScreen, screen, playbackState);
    }

    void notifyPlane(
            int time,
            int width,
            int height,
            float rate,
            com.taldenia.client.bluray.media.playback.PlaybackState playbackState) {
        // The copy-on-write iterator walks a snapshot, so listeners added or removed during
        // notification take effect in the next round.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            PlaybackListener listener = (PlaybackListener) it.next();
            listener.onPlaneUpdate(time, width, height, rate, playbackState);
        }
    }

    void notifyOpacity(int alpha, com.taldenia.client.bluray.media.playback.PlaybackState playbackState) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            PlaybackListener listener = (PlaybackListener) it.next();
            listener.onOpacityUpdate(alpha, playbackState);
        }
    }

    void notifyFullScreen(boolean active, int screen, com.taldenia.client.bluray.media.playback.PlaybackState playbackState) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            PlaybackListener listener = (PlaybackListener) it.next();
            listener.onFullScreenUpdate(active, screen, playbackState);
        }
    }

}
