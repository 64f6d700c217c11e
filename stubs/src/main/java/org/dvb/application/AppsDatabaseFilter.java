/* Stand-in for the Blu-ray player's platform (BD-J): chooses applications from the database. */
package org.dvb.application;

public abstract class AppsDatabaseFilter {
    public AppsDatabaseFilter() {
    }

    public abstract boolean accept(AppID appid);
}
