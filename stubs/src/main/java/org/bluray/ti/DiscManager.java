/* Stand-in for the Blu-ray player's platform (BD-J): the disc in the tray (its id comes from the disc folder) and
   the listeners for insert and eject (stubs.launcher.XletHost.ejectDisc/insertDisc tell them). */
package org.bluray.ti;

import java.util.List;

import stubs.launcher.XletHost;

public class DiscManager {
    private static final DiscManager INSTANCE = new DiscManager();

    private String[] expected = new String[0];

    protected DiscManager() {
    }

    public static DiscManager getDiscManager() {
        return INSTANCE;
    }

    public Disc getCurrentDisc() {
        final String id = XletHost.getDiscId();
        if (id == null) {
            return null;
        }
        return new Disc() {
            public String getId() {
                return id;
            }
        };
    }

    /**
     * Ids of the discs the application is ready for; kept for a swap to another disc, which this stand-in does not
     * do (its eject button only takes out and puts back the same disc).
     */
    public void expectNextDisc(String[] discIds) {
        expected = discIds == null ? new String[0] : (String[]) discIds.clone();
    }

    public void addDiscStatusEventListener(DiscStatusListener listener) {
        List listeners = XletHost.getDiscListeners();
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeDiscStatusEventListener(DiscStatusListener listener) {
        List listeners = XletHost.getDiscListeners();
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
