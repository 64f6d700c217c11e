package com.taldenia.client.bluray.media;

import com.taldenia.util.logging.Logger;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

/**
 * One-shot waiter: once the event arrives, await returns immediately on every later call.
 */
public class EventWaiter implements ControllerListener {
    private final Object lock = new Object();
    private final Class<?> eventClass;
    private boolean received = false;
    private static final Logger log = Logger.getLogger(EventWaiter.class);

    public EventWaiter(Class eventClass) {
        this.eventClass = eventClass;
    }

    public void controllerUpdate(ControllerEvent controllerEvent) {
        // Matches when the event is an instance of the given class or of a subclass of it.
        if (eventClass.isInstance(controllerEvent)) {
            synchronized (lock) {
                received = true;
                lock.notify();
            }
        }
    }

    /**
     * Wait for the specified event.
     * @throws InterruptedException If wait has been interrupted.
     */
    public void await() throws InterruptedException {
        synchronized (lock) {
            // The loop handles spurious wakeups; an event that arrived before await is not lost.
            while (!received) {
                lock.wait();
            }
        }
    }
}
