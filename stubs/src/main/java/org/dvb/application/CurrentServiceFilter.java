/* Stand-in for the Blu-ray player's platform (BD-J): chooses the applications signalled in the current title. */
package org.dvb.application;

public class CurrentServiceFilter extends AppsDatabaseFilter {
    public CurrentServiceFilter() {
    }

    public boolean accept(AppID appid) {
        return stubs.launcher.XletHost.inCurrentTitle(appid.getAID());
    }
}
