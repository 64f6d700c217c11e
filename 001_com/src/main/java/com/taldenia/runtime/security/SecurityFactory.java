/*
 * Builds the SecurityComm implementation by loading a named class reflectively and calling its
 * no-argument constructor, falling back to NullSecurityComm, so the result is never null.
 */
package com.taldenia.runtime.security;

import java.lang.reflect.Constructor;

import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

public class SecurityFactory {

    /**
     * Create a security instance
     * @return a SecurityComm instance
     */
    public static SecurityComm createSecurity() {
        SecurityComm security = null;

        try {
            // load security implementation
            Class secClass = Class.forName("com.draratro.client.security.SecurityCommBDPlus");
            Constructor secCons = secClass.getConstructor();
            security = (SecurityComm) secCons.newInstance();
            ErrorLog.debug("Security BDPlus has been loaded.");
            if (security.isAuthRequired()) {
                ErrorLog.debug("Security reports AuthRequired");
            }
        }

        catch(Throwable ex) {
            // Covers a missing class, a constructor failure or a failed cast; if only
            // isAuthRequired threw, the loaded instance is kept and still returned.
            ErrorLog.error("Security failed to load: " + ex.getMessage());
        }

        // Above failed, so instantiate a Null Security instead
        if (security == null) {
            security = new NullSecurityComm();
        }

        return security;
    }

}
