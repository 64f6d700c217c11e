/*
 * Base listener for one HScreenDevice. register and unregister add or remove it at most once per
 * state change, guarded by an atomic flag, so repeated or concurrent calls do not add it twice.
 * Subclasses supply report, the HAVi callback.
 */
package com.taldenia.client.bluray.media;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import org.havi.ui.HScreenDevice;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;

public abstract class ScreenConfigObserver implements HScreenConfigurationListener {

    private final AtomicBoolean registration = new AtomicBoolean(false);
    private final HScreenDevice device;

    public ScreenConfigObserver(HScreenDevice device) {
        this.device = device;
    }


    public void register() {
        // Only the call that flips the flag from false to true adds the listener; unregister
        // mirrors this.
        if(registration.compareAndSet(false, true)) {
            device.addScreenConfigurationListener(this);
        }
    }

    public void unregister() {
        if(registration.compareAndSet(true, false)) {
            device.removeScreenConfigurationListener(this);
        }
    }

    public abstract void report(HScreenConfigurationEvent hScreenConfigurationEvent);
}
