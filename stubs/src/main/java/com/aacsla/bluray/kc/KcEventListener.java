/* Stand-in for the Blu-ray player's platform (BD-J): told when the KC state changes. */
package com.aacsla.bluray.kc;

import java.util.EventListener;

public interface KcEventListener extends EventListener {
    void KcStatusChanged(KcEvent event);
}
