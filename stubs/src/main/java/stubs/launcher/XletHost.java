/* Stand-in for the Blu-ray player's platform (BD-J): the player's application manager. It knows the disc's Xlets,
   runs their life cycles one after the other on its own thread, keeps the IXC names, and changes titles as a player
   does: the running title's Xlets are destroyed, PSR 4 is set, the new title's Xlets are started (Xlets of all titles,
   "*", keep running). */
package stubs.launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bluray.ti.DiscEjectedEvent;
import org.bluray.ti.DiscInsertedEvent;
import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;
import org.dvb.application.AppID;

public class XletHost {
    private static final List apps = new ArrayList();
    private static final Map ixc = new HashMap();
    private static final LinkedList queue = new LinkedList();
    private static final List titles = new ArrayList();
    private static final List discListeners = new ArrayList();
    private static boolean busy;
    private static Thread worker;
    private static String discId = "00000000000000000000000000000000";

    private XletHost() {
    }

    public static synchronized void setDisc(String id, int[] titleNumbers) {
        discId = id;
        titles.clear();
        for (int i = 0; i < titleNumbers.length; i++) {
            titles.add(new Integer(titleNumbers[i]));
        }
    }

    /** The id of the disc in the tray, null when the tray is empty. */
    public static synchronized String getDiscId() {
        return discId;
    }

    public static List getDiscListeners() {
        return discListeners;
    }

    /** Ejects the disc: the DiscStatusListeners get a DiscEjectedEvent. */
    public static void ejectDisc() {
        synchronized (XletHost.class) {
            discId = null;
        }
        tellDisc(new DiscEjectedEvent(DiscManager.getDiscManager()));
    }

    /** Puts a disc in the tray: the DiscStatusListeners get a DiscInsertedEvent. */
    public static void insertDisc(String id) {
        synchronized (XletHost.class) {
            discId = id;
        }
        tellDisc(new DiscInsertedEvent(DiscManager.getDiscManager()));
    }

    private static void tellDisc(DiscStatusEvent e) {
        Object[] ls;
        synchronized (discListeners) {
            ls = discListeners.toArray();
        }
        for (int i = 0; i < ls.length; i++) {
            ((DiscStatusListener) ls[i]).receiveDiscStatusEvent(e);
        }
    }

    public static synchronized boolean hasTitle(int title) {
        return titles.contains(new Integer(title));
    }

    public static Map getIxcMap() {
        return ixc;
    }

    public static void addApp(App app) {
        synchronized (apps) {
            apps.add(app);
        }
    }

    public static List getApps() {
        synchronized (apps) {
            return new ArrayList(apps);
        }
    }

    public static App findApp(AppID id) {
        List l = getApps();
        for (int i = 0; i < l.size(); i++) {
            if (((App) l.get(i)).getIdentifier().equals(id)) {
                return (App) l.get(i);
            }
        }
        return null;
    }

    public static boolean inCurrentTitle(int aid) {
        List l = getApps();
        for (int i = 0; i < l.size(); i++) {
            App a = (App) l.get(i);
            if (a.getIdentifier().getAID() == aid && a.inTitle(Registers.getPSR(4))) {
                return true;
            }
        }
        return false;
    }

    /** Removes the IXC names an application bound (a destroyed application's objects go away). */
    static void unbindAll(App app) {
        String prefix = "/" + app.getXletProperty("dvb.org.id") + "/" + app.getXletProperty("dvb.app.id") + "/";
        synchronized (ixc) {
            for (Iterator i = ixc.keySet().iterator(); i.hasNext();) {
                if (((String) i.next()).startsWith(prefix)) {
                    i.remove();
                }
            }
        }
    }

    /** Selects a title: destroys the title-bound Xlets, sets PSR 4, starts the autostart Xlets of the title. */
    public static void selectTitle(final int title) {
        post(new Runnable() {
            public void run() {
                List l = getApps();
                for (int i = l.size() - 1; i >= 0; i--) {
                    if (!((App) l.get(i)).isResident()) {
                        ((App) l.get(i)).destroy(true);
                    }
                }
                Registers.setPSR(4, title);
                for (int i = 0; i < l.size(); i++) {
                    App a = (App) l.get(i);
                    if (a.isAutostart() && a.inTitle(title)) {
                        a.launch();
                    }
                }
            }
        });
    }

    /** Destroys every running Xlet, last started first. */
    public static void destroyAll() {
        post(new Runnable() {
            public void run() {
                List l = getApps();
                for (int i = l.size() - 1; i >= 0; i--) {
                    ((App) l.get(i)).destroy(true);
                }
            }
        });
    }

    public static void post(Runnable r) {
        synchronized (queue) {
            queue.add(r);
            queue.notifyAll();
            if (worker == null) {
                worker = new Thread("AppManager") {
                    public void run() {
                        work();
                    }
                };
                worker.setDaemon(true);
                worker.start();
            }
        }
    }

    private static void work() {
        while (true) {
            Runnable r;
            synchronized (queue) {
                busy = false;
                queue.notifyAll();
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                r = (Runnable) queue.removeFirst();
                busy = true;
            }
            try {
                r.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /** Waits until every posted life cycle call has run. */
    public static void await() throws InterruptedException {
        synchronized (queue) {
            while (busy || !queue.isEmpty()) {
                queue.wait();
            }
        }
    }

    /** Whether some Xlet is running. */
    public static boolean anyRunning() {
        List l = getApps();
        for (int i = 0; i < l.size(); i++) {
            if (((App) l.get(i)).getState() == App.STARTED) {
                return true;
            }
        }
        return false;
    }
}
