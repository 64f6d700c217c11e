/* Stand-in for the Blu-ray player's platform (BD-J): the Xlet life cycle interface. */
package javax.tv.xlet;

public interface Xlet {
    void initXlet(XletContext ctx) throws XletStateChangeException;
    void startXlet() throws XletStateChangeException;
    void pauseXlet();
    void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
