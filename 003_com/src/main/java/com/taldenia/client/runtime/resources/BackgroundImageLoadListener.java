/*
 * Blocks a caller until an HAVi background image finishes loading, turning the listener callbacks
 * into a return value. awaitLoad starts the load and waits on the status object; whichever
 * callback fires stores its code and wakes the waiter.
 */
package com.taldenia.client.runtime.resources;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

import org.havi.ui.HBackgroundImage;
import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

class BackgroundImageLoadListener implements HBackgroundImageListener {

    private final HBackgroundImage image;
    /**
     * Starts at -100, the value awaitLoad keeps waiting on; either callback replaces it with its
     * own code.
     */
    private final AtomicInteger status = new AtomicInteger(-100);

    public BackgroundImageLoadListener(HBackgroundImage image) {
        this.image = image;
    }

    public int awaitLoad() {
        synchronized (status) {
            // Calling load while holding the lock means no callback can set the status and notify
            // before this thread is waiting, because both callbacks block on the same lock until
            // wait releases it.
            image.load(this);

            while (status.get() == -100) {
                try {
                    status.wait();
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the loop ends, so the returned status
                    // can still be -100.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        return status.get();
    }

    public void imageLoadFailed(HBackgroundImageEvent e) {
        synchronized (status) {
            status.set(-975);
            status.notify();
        }
    }

    public void imageLoaded(HBackgroundImageEvent e) {
        synchronized (status) {
            status.set(6);
            status.notify();
        }
    }

}
