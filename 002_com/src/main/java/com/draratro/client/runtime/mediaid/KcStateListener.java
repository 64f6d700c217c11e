/*
 * Keeps the latest key state, taken from each KcEvent received or set directly through setState.
 */
package com.draratro.client.runtime.mediaid;

import com.aacsla.bluray.kc.KcEvent;
import com.aacsla.bluray.kc.KcEventListener;

public class KcStateListener implements KcEventListener {
    private int state;

    public void KcStatusChanged(KcEvent kcEvent) {
        this.state = kcEvent.getState();
    }

    public void setState(int i) {
        this.state = i;
    }
}
