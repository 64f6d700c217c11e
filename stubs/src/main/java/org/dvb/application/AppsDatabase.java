/* Stand-in for the Blu-ray player's platform (BD-J): the applications of the disc, as the launcher knows them. */
package org.dvb.application;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import stubs.launcher.App;
import stubs.launcher.XletHost;

public class AppsDatabase {
    private static final AppsDatabase INSTANCE = new AppsDatabase();

    protected AppsDatabase() {
    }

    public static AppsDatabase getAppsDatabase() {
        return INSTANCE;
    }

    public Enumeration getAppIDs(AppsDatabaseFilter filter) {
        Vector ids = new Vector();
        List apps = XletHost.getApps();
        for (int i = 0; i < apps.size(); i++) {
            AppID id = ((App) apps.get(i)).getIdentifier();
            if (filter.accept(id)) {
                ids.add(id);
            }
        }
        return ids.elements();
    }

    public AppAttributes getAppAttributes(AppID id) {
        return XletHost.findApp(id);
    }

    public AppProxy getAppProxy(AppID id) {
        return XletHost.findApp(id);
    }
}
