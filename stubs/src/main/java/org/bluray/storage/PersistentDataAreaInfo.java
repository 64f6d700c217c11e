/* Stand-in for the Blu-ray player's platform (BD-J): space of the persistent data area (the folder named by the
   system property dvb.persistent.root). */
package org.bluray.storage;

import java.io.File;

public class PersistentDataAreaInfo {
    private File root() {
        return new File(System.getProperty("dvb.persistent.root", "."));
    }

    public long getFreeSpace() {
        return root().getUsableSpace();
    }

    public long getTotalSpace() {
        return root().getTotalSpace();
    }
}
