/* Stand-in for the Blu-ray player's platform (BD-J): a plane of the screen (graphics, video or background). Reserving
   always succeeds (a client holding the device is told it lost it); a configuration change is reported to the
   configuration listeners. */
package org.havi.ui;

import java.util.ArrayList;
import java.util.List;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;

/**
 * Unlike HAVi, reserveDevice never calls requestRelease on the current holder and cannot return
 * false, so a reservation is never refused here.
 */
public class HScreenDevice implements ResourceProxy {
    private final HScreenConfiguration[] configs;
    private HScreenConfiguration current;
    private ResourceClient client;
    private final List listeners = new ArrayList();

    HScreenDevice(HScreenConfiguration[] configs) {
        this.configs = configs;
        this.current = configs[0];
    }

    public boolean reserveDevice(ResourceClient client) {
        ResourceClient old;
        synchronized (this) {
            old = this.client;
            this.client = client;
        }
        if (old != null && old != client) {
            old.notifyRelease(this);
        }
        return true;
    }

    public synchronized void releaseDevice() {
        client = null;
    }

    public synchronized void addScreenConfigurationListener(HScreenConfigurationListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeScreenConfigurationListener(HScreenConfigurationListener l) {
        listeners.remove(l);
    }

    synchronized HScreenConfiguration current() {
        return current;
    }

    HScreenConfiguration best(HScreenConfigTemplate t) {
        for (int i = 0; i < configs.length; i++) {
            if (t.isMetBy(configs[i])) {
                return configs[i];
            }
        }
        return null;
    }

    boolean change(HScreenConfiguration c) throws HConfigurationException {
        int i = 0;
        while (i < configs.length && configs[i] != c) {
            i++;
        }
        if (i == configs.length) {
            throw new HConfigurationException("not a configuration of this device");
        }
        Object[] ls;
        synchronized (this) {
            if (current == c) {
                return true;
            }
            current = c;
            ls = listeners.toArray();
        }
        HScreenConfigurationEvent e = new HScreenConfigurationEvent(this);
        for (i = 0; i < ls.length; i++) {
            ((HScreenConfigurationListener) ls[i]).report(e);
        }
        return true;
    }
}
