/*
 * Chooses the security implementation on each call: a named class is loaded by reflection and
 * built with its no-argument constructor, and DefaultSecurityComm is used when that fails.
 */
package com.taldenia.runtime.security;

import com.taldenia.client.runtime.syscontrol.functions.Log;

public class SecurityLoader {

    public static SecurityComm loadSecurityComm() {
        SecurityComm security = null;
        try {
            security = (SecurityComm) Class.forName("com.draratro.client.security.SecurityCommBDPlus").getConstructor().newInstance();
            Log.logDefault("Security BDPlus has been loaded.");

            if (security.isAuthRequired()) {
                Log.logDefault("Security reports AuthRequired");
            }

        } catch (Throwable cnf) {
            // Catching Throwable covers a missing class, a failed cast and a throwing constructor
            // alike. If only isAuthRequired throws, security is already set and is still returned.
            Log.logWarning("Security failed to load: " + cnf.getMessage());
        }

        // Use the default security module if the attempt above didn't work
        if (security == null) {
            security = new DefaultSecurityComm();
        }
        return security;
    }

}
