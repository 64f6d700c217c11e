/* Stand-in for the Blu-ray player's platform (BD-J): the state of KC (key conversion) acquisition changed. */
package com.aacsla.bluray.kc;

import java.util.EventObject;

public class KcEvent extends EventObject {
    private final int state;

    public KcEvent(Object source, int state) {
        super(source);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
