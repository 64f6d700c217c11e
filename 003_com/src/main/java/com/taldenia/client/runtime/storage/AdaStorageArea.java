/*
 * A writable storage area whose root is the environment's persistent root followed by the getOrgId
 * and getAppId values. It is both available and accessible exactly when that persistent root is
 * non-null. Capacity and free space are read from the environment on every call.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.client.bluray.state.BluRayInfo;

public class AdaStorageArea extends StorageArea {

    private final BluRayInfo environment;

    private AdaStorageArea(BluRayInfo environment) {
        super(StorageAreaType.ADA_AREA);
        this.environment = environment;
    }

    public boolean isAvailable() {
        return environment.getPersistentRoot() != null;
    }

    public boolean isAccessible() {
        return isAvailable();
    }

    public long getCapacity() {
        return environment.getPersistentTotalSpace();
    }

    public long getFreeSpace() {
        return environment.getPersistentFreeSpace();
    }

    /**
     * Example with '/': root "/p", org "o" and app "a" give "/p/o/a"; appendPath skips a null
     * value.
     */
    protected String getRootPath() {
        StringBuffer root = new StringBuffer();
        PathUtils.appendPath(root, environment.getPersistentRoot());
        PathUtils.appendPath(root, environment.getOrgId());
        PathUtils.appendPath(root, environment.getAppId());
        return root.toString();
    }

    public boolean isReadOnly() {
        return false;
    }

    AdaStorageArea(BluRayInfo environment, AccessMarker marker) {
        this(environment);
    }
}
