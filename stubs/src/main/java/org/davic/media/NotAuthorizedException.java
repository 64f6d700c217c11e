/* Stand-in for the Blu-ray player's platform (BD-J): presentation not allowed */
package org.davic.media;

public class NotAuthorizedException extends javax.media.MediaException {
    public NotAuthorizedException(String s) {
        super(s);
    }
}
