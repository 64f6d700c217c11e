/*
 * Blocks a caller until an HBackgroundImage finishes loading, turning the asynchronous listener
 * callbacks into a return value. awaitResult starts the load and waits on the shared state
 * counter, and imageLoaded or imageLoadFailed records 6 or -975 and wakes it.
 */
package com.taldenia.client.runtime.resource.factory;

import org.havi.ui.HBackgroundImage;
import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

class BackgroundImageObserver implements HBackgroundImageListener
{
    private final HBackgroundImage image;
    /**
     * -100 means no callback has arrived yet; this object is also the lock and the wait/notify
     * monitor shared by all three methods.
     */
    private final AtomicInteger state = new AtomicInteger(-100);


    public BackgroundImageObserver(HBackgroundImage image)
    {
        this.image = image;
    }


    public int awaitResult()
    {
        // The load starts while this lock is held, so a callback on another thread blocks until
        // wait releases the lock and its notify cannot be missed. A callback made on this same
        // thread inside load re-enters the lock, and the loop then never waits.
        synchronized (state) {
            image.load(this);
            // The condition is checked again after every wake-up, so a spurious wake-up goes back
            // to waiting.
            while (state.get() == -100) {
                try {
                    state.wait();
                } catch (InterruptedException x) {
                    // On interrupt the flag is restored and the method returns -100 instead of a
                    // load result.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return state.get();
    }


    public void imageLoadFailed(HBackgroundImageEvent event)
    {
        synchronized (state) {
            state.set(-975);
            state.notify();
        }
    }


    public void imageLoaded(HBackgroundImageEvent event)
    {
        synchronized (state) {
            state.set(6);
            state.notify();
        }
    }
}
