/* Stand-in for the Blu-ray player's platform (BD-J): told when a screen device changes its configuration. */
package org.havi.ui.event;

import java.util.EventListener;

public interface HScreenConfigurationListener extends EventListener {
    void report(HScreenConfigurationEvent e);
}
