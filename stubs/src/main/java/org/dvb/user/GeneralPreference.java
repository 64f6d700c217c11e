/* Stand-in for the Blu-ray player's platform (BD-J): a preference known to the player (e.g. "User Language",
   "Default Font Size"). */
package org.dvb.user;

public class GeneralPreference extends Preference {
    public GeneralPreference(String name) {
        super(name);
    }
}
