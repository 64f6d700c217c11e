/* Stand-in for the Blu-ray player's platform (BD-J): KC acquisition. A player with no online content acquires no KC; the
   launcher's KC key (stubs.launcher.Display) raises a state change, which the listeners get as a KcEvent. */
package com.aacsla.bluray.kc;

import java.util.ArrayList;
import java.util.List;

public class KcAcquisition {
    private static final KcAcquisition INSTANCE = new KcAcquisition();

    private final List listeners = new ArrayList();
    private int state;

    private KcAcquisition() {
    }

    public static KcAcquisition getInstance() {
        return INSTANCE;
    }

    public synchronized void addKcEventListener(KcEventListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeKcEventListener(KcEventListener l) {
        listeners.remove(l);
    }

    /** The state changes to the next one (1, 2, ...) and the listeners are told; the launcher calls this. */
    public void changeState() {
        Object[] ls;
        KcEvent e;
        synchronized (this) {
            ls = listeners.toArray();
            e = new KcEvent(this, ++state);
        }
        for (int i = 0; i < ls.length; i++) {
            ((KcEventListener) ls[i]).KcStatusChanged(e);
        }
    }
}
