/* Stand-in for the Blu-ray player's platform (BD-J): the permission to enable online content, with a fresh random
   nonce. */
package com.aacsla.bluray.online;

import java.security.BasicPermission;
import java.security.SecureRandom;

public class EnablePermission extends BasicPermission {
    private final byte[] nonce = new byte[16];

    public EnablePermission(int pmsn) {
        super("enable");
        new SecureRandom().nextBytes(nonce);
    }

    public byte[] getNonce() {
        return (byte[]) nonce.clone();
    }
}
