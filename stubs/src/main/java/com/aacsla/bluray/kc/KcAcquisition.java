/* Stand-in for the Blu-ray player's platform (BD-J): KC acquisition. A player with no online content acquires no KC, so
   the state never changes and the listeners are never called. */
package com.aacsla.bluray.kc;

import java.util.ArrayList;
import java.util.List;

public class KcAcquisition {
    private static final KcAcquisition INSTANCE = new KcAcquisition();

    private final List listeners = new ArrayList();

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
}
