/* Stand-in for the Blu-ray player's platform (BD-J): the player's registers behind RegisterAccess. PSR defaults are
   those of an HD profile 2 player set to English in the US; the disc folder or the command line may set others. */
package stubs.launcher;

public class Registers {
    private static final int[] psr = new int[128];
    private static final int[] gpr = new int[4096];

    static {
        psr[1] = 1;                 // primary audio stream
        psr[2] = 1;                 // subtitle stream (bit 31: shown)
        psr[3] = 1;                 // angle
        psr[4] = 1;                 // title
        psr[13] = 0xff;             // parental level
        psr[16] = 0x656e67;         // audio language "eng"
        psr[17] = 0x656e67;         // subtitle language "eng"
        psr[18] = 0x656e67;         // menu language "eng"
        psr[19] = 0x7573;           // country "us"
        psr[20] = 1;                // region A
        psr[31] = 0x00030240;       // profile 2, version 2.40
    }

    public static synchronized int getPSR(int num) {
        if (num < 0 || num >= psr.length) {
            throw new IllegalArgumentException("PSR " + num);
        }
        return psr[num];
    }

    public static synchronized void setPSR(int num, int value) {
        if (num < 0 || num >= psr.length) {
            throw new IllegalArgumentException("PSR " + num);
        }
        psr[num] = value;
    }

    public static synchronized int getGPR(int num) {
        if (num < 0 || num >= gpr.length) {
            throw new IllegalArgumentException("GPR " + num);
        }
        return gpr[num];
    }

    public static synchronized void setGPR(int num, int value) {
        if (num < 0 || num >= gpr.length) {
            throw new IllegalArgumentException("GPR " + num);
        }
        gpr[num] = value;
    }
}
