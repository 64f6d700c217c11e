/* Stand-in for the Blu-ray player's platform (BD-J): an Xlet refuses a state change. */
package javax.tv.xlet;

public class XletStateChangeException extends Exception {
    public XletStateChangeException(String s) {
        super(s);
    }
}
