/* Stand-in for the Blu-ray player's platform (BD-J): space of the bindingunit data area (the folder named by the
   system property bluray.bindingunit.root). */
package org.bluray.storage;

import java.io.File;

public class BindingunitDataAreaInfo {
    private File root() {
        return new File(System.getProperty("bluray.bindingunit.root", "."));
    }

    public long getFreeSpace() {
        return root().getUsableSpace();
    }

    public long getTotalSpace() {
        return root().getTotalSpace();
    }
}
