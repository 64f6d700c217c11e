/* Stand-in for the Blu-ray player's platform (BD-J): the keys the player has. */
package org.havi.ui.event;

public class HKeyCapabilities {
    protected HKeyCapabilities() {
    }
}
