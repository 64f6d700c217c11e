/* Stand-in for the Blu-ray player's platform (BD-J): a screen device changed its configuration. */
package org.havi.ui.event;

import java.util.EventObject;

public class HScreenConfigurationEvent extends EventObject {
    public HScreenConfigurationEvent(Object source) {
        super(source);
    }
}
