/* Stand-in for the Blu-ray player's platform (BD-J): the virtual file system (disc plus binding unit data area).
   The stand-in keeps the set of disabled clips and takes an update request when its manifest file exists (the update
   is then prepared). */
package org.bluray.vfs;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class VFSManager {
    public static final int STABLE = 1;
    public static final int PREPARING = 2;
    public static final int PREPARED = 3;
    public static final int UPDATING = 4;

    private static final VFSManager INSTANCE = new VFSManager();

    private final Set disabled = new HashSet();
    private int state = STABLE;

    protected VFSManager() {
    }

    public static VFSManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized boolean disableClip(String clipId) {
        disabled.add(clipId);
        return true;
    }

    public synchronized boolean enableClip(String clipId) {
        disabled.remove(clipId);
        return true;
    }

    public synchronized boolean isEnabledClip(String clipId) {
        return !disabled.contains(clipId);
    }

    public synchronized void requestUpdating(String manifestFile, String signatureFile, boolean initBackupRegs)
            throws PreparingFailedException {
        if (state == PREPARING || state == UPDATING) {
            throw new PreparingFailedException("an update is already being prepared");
        }
        if (manifestFile == null || !new File(manifestFile).isFile()) {
            throw new PreparingFailedException("no manifest file " + manifestFile);
        }
        // signatureFile and initBackupRegs are ignored here, while the BD-J class checks the
        // signature.
        state = PREPARED;
    }
}
