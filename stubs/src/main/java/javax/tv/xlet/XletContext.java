/* Stand-in for the Blu-ray player's platform (BD-J): what an Xlet gets from the player. */
package javax.tv.xlet;

/**
 * Unlike JavaTV, no notifyPaused or resumeRequest.
 */
public interface XletContext {
    void notifyDestroyed();

    Object getXletProperty(String key);
}
