/* Stand-in for the Blu-ray player's platform (BD-J): a JMF media locator made from a DAVIC locator. */
package org.davic.media;

public class MediaLocator extends javax.media.MediaLocator {
    public MediaLocator(org.davic.net.Locator locator) {
        super(locator.toExternalForm());
    }
}
