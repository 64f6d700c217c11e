/* Stand-in for the Blu-ray player's platform (BD-J): the player status registers (PSR) and the 4096 general
   purpose registers (GPR); the values live in stubs.launcher.Registers, where the launcher and the player set them. */
package org.bluray.system;

import stubs.launcher.Registers;

public class RegisterAccess {
    private static final RegisterAccess INSTANCE = new RegisterAccess();

    protected RegisterAccess() {
    }

    public static RegisterAccess getInstance() {
        return INSTANCE;
    }

    public int getPSR(int num) {
        return Registers.getPSR(num);
    }

    public int getGPR(int num) {
        return Registers.getGPR(num);
    }

    public void setGPR(int num, int value) {
        Registers.setGPR(num, value);
    }
}
