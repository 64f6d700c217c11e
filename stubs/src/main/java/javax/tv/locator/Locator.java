/* Stand-in for the Blu-ray player's platform (BD-J): a JavaTV locator. */
package javax.tv.locator;

public interface Locator {
    String toExternalForm();
}
