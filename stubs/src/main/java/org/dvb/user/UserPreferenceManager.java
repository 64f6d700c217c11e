/* Stand-in for the Blu-ray player's platform (BD-J): the viewer's preferences. Values come from the launcher: system
   properties "pref.<name>" holding a comma-separated list, most favoured first. */
package org.dvb.user;

import java.util.StringTokenizer;

public class UserPreferenceManager {
    private static final UserPreferenceManager INSTANCE = new UserPreferenceManager();

    protected UserPreferenceManager() {
    }

    public static UserPreferenceManager getInstance() {
        return INSTANCE;
    }

    public void read(Preference p) {
        p.removeAll();
        String v = System.getProperty("pref." + p.getName());
        if (v == null) {
            return;
        }
        for (StringTokenizer st = new StringTokenizer(v, ","); st.hasMoreTokens();) {
            p.add(st.nextToken().trim());
        }
    }
}
