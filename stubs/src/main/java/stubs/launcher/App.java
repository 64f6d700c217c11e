/* Stand-in for the Blu-ray player's platform (BD-J): one Xlet of the disc as the player knows it: its AppProxy
   (start, stop, state), its attributes and the XletContext it is given. Life cycle calls run on the host's
   application thread. */
package stubs.launcher;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppProxy;

public class App implements AppProxy, AppAttributes, XletContext {
    private final String className;
    private final String name;
    private final AppID id;
    private final String[] args;
    private final String titles;
    private final boolean autostart;
    private Xlet xlet;
    private int state = NOT_LOADED;

    /** titles: "*" (all titles, kept across title changes) or a comma-separated list of title numbers. */
    public App(String className, String name, int oid, int aid, String[] args, String titles, boolean autostart) {
        this.className = className;
        this.name = name;
        this.id = new AppID(oid, aid);
        this.args = args;
        this.titles = titles;
        this.autostart = autostart;
    }

    public AppID getIdentifier() {
        return id;
    }

    public String getName() {
        return name;
    }

    public synchronized int getState() {
        return state;
    }

    public void start() {
        XletHost.post(new Runnable() {
            public void run() {
                launch();
            }
        });
    }

    public void stop(final boolean forced) {
        XletHost.post(new Runnable() {
            public void run() {
                destroy(forced);
            }
        });
    }

    boolean isAutostart() {
        return autostart;
    }

    boolean isResident() {
        return "*".equals(titles);
    }

    boolean inTitle(int title) {
        return isResident() || ("," + titles.replace(" ", "") + ",").indexOf("," + title + ",") >= 0;
    }

    /** Loads the Xlet and runs initXlet and startXlet (on the host's application thread). */
    void launch() {
        Xlet x;
        synchronized (this) {
            if (state == STARTED) {
                return;
            }
            state = NOT_LOADED;
        }
        try {
            x = (Xlet) Class.forName(className).newInstance();
            synchronized (this) {
                xlet = x;
            }
            x.initXlet(this);
            x.startXlet();
            // Unlike a Java TV player, the state never shows PAUSED between initXlet and
            // startXlet. It stays NOT_LOADED until startXlet returns, then becomes STARTED.
            synchronized (this) {
                if (xlet == x && state == NOT_LOADED) {
                    state = STARTED;
                }
            }
        } catch (Throwable t) {
            System.err.println("[player] " + name + " did not start: " + t);
            t.printStackTrace();
            gone();
        }
    }

    /** Runs destroyXlet; a refusal counts only when not unconditional. */
    void destroy(boolean unconditional) {
        Xlet x;
        synchronized (this) {
            if (state != STARTED && state != PAUSED) {
                return;
            }
            x = xlet;
        }
        try {
            x.destroyXlet(unconditional);
        } catch (XletStateChangeException e) {
            if (!unconditional) {
                return;
            }
        } catch (Throwable t) {
            System.err.println("[player] " + name + " failed in destroyXlet: " + t);
        }
        gone();
    }

    private void gone() {
        synchronized (this) {
            state = DESTROYED;
            xlet = null;
        }
        XletHost.unbindAll(this);
    }

    public void notifyDestroyed() {
        gone();
    }

    public Object getXletProperty(String key) {
        if ("javax.tv.xlet.args".equals(key)) {
            return args.clone();
        } else if ("dvb.app.id".equals(key)) {
            return Integer.toHexString(id.getAID());
        } else if ("dvb.org.id".equals(key)) {
            return Integer.toHexString(id.getOID());
        }
        return null;
    }

    public String toString() {
        return name + " (" + className + ", " + id + ")";
    }
}
