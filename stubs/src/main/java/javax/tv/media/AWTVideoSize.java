/* Stand-in for the Blu-ray player's platform (BD-J): a video source area and where it goes on the screen. */
package javax.tv.media;

import java.awt.Rectangle;

/**
 * Unlike JavaTV's class, equals is identity.
 */
public class AWTVideoSize {
    private final Rectangle source;
    private final Rectangle destination;

    public AWTVideoSize(Rectangle source, Rectangle destination) {
        this.source = new Rectangle(source);
        this.destination = new Rectangle(destination);
    }

    public Rectangle getSource() {
        return new Rectangle(source);
    }

    public Rectangle getDestination() {
        return new Rectangle(destination);
    }

    public String toString() {
        return "AWTVideoSize[" + source + " -> " + destination + "]";
    }
}
