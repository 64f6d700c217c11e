/* Stand-in for the Blu-ray player's platform (BD-J): no service context for the caller. */
package javax.tv.service.selection;

public class ServiceContextException extends Exception {
    public ServiceContextException(String s) {
        super(s);
    }
}
