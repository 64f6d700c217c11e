/* Stand-in for the Blu-ray player's platform (BD-J): how the remote control shows a key (here: the colour of a
   colour key). */
package org.havi.ui.event;

import java.awt.Color;

public class HEventRepresentation {
    private final Color color;

    HEventRepresentation(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
