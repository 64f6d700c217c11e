/* Stand-in for the Blu-ray player's platform (BD-J): a virtual file system update could not be prepared. */
package org.bluray.vfs;

public class PreparingFailedException extends Exception {
    public PreparingFailedException(String s) {
        super(s);
    }
}
