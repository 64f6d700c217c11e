/* Stand-in for the Blu-ray player's platform (BD-J): the remote control's keys. The four colour keys 403..406 are
   red, green, yellow and blue; the other keys the window passes on (stubs.launcher.Display) have no colour. */
package org.havi.ui.event;

import java.awt.Color;

public class HRcCapabilities extends HKeyCapabilities {
    private static final Color[] COLORS = {Color.red, Color.green, Color.yellow, Color.blue};

    protected HRcCapabilities() {
    }

    /** null when the remote has no such key. */
    public static HEventRepresentation getRepresentation(int keyCode) {
        if (keyCode >= 403 && keyCode <= 406) {
            return new HEventRepresentation(COLORS[keyCode - 403]);
        }
        return stubs.launcher.Display.isRemoteKey(keyCode) ? new HEventRepresentation(null) : null;
    }
}
