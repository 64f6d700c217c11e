/* Stand-in for the Blu-ray player's platform (BD-J): the device is not the caller's to change */
package org.havi.ui;

public class HPermissionDeniedException extends Exception {
    public HPermissionDeniedException(String s) {
        super(s);
    }
}
