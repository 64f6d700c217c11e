/*
 * A read-only storage area rooted at the environment's VFS root. It is always available but
 * accessible only under PROFILE_1_0 or when VFSManager reports an allowed state. Sizes are
 * reported as -1, unknown, so hasRoom and hasSmallCapacity are always false for it.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.client.bluray.state.BluRayInfo;
import com.taldenia.client.bluray.state.Profile;
import org.bluray.vfs.VFSManager;

public class VfsStorageArea extends StorageArea {

    private final BluRayInfo environment;

    public VfsStorageArea(BluRayInfo environment) {
        super(StorageAreaType.VFS_AREA);
        this.environment = environment;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isAccessible() {
        // Under PROFILE_1_0 the VFS manager is never asked. Otherwise a missing manager, a
        // SecurityException or an UnsupportedOperationException each count as not accessible.
        if (Profile.PROFILE_1_0.equals(environment.getProfile())) {
            return true;
        } else {
            int state;

            try {
                VFSManager manager = VFSManager.getInstance();
                if (manager == null) {
                    return false;
                }
                state = manager.getState();
            } catch (SecurityException e) {
                return false;
            } catch (UnsupportedOperationException e) {
                return false;
            }

            // Only VFS states 1 and 3 allow access
            return 1 == state || 3 == state;
        }
    }

    public long getCapacity() {
        return -1;
    }

    public long getFreeSpace() {
        return -1;
    }

    protected String getRootPath() {
        return environment.getVfsRoot();
    }

    public boolean isReadOnly() {
        return true;
    }
}
