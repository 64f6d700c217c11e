/* Stand-in for the Blu-ray player's platform (BD-J): a locator that names nothing. */
package javax.tv.locator;

public class InvalidLocatorException extends Exception {
    public InvalidLocatorException(Locator locator, String reason) {
        super(reason + ": " + (locator == null ? null : locator.toExternalForm()));
    }
}
