/*
 * A writable storage area rooted at the binding unit root, followed by the getOrgId and getDiscId
 * values. Space figures are read from the environment on every call. Availability and access
 * depend on that root and on getLocalStorageLevel.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.client.bluray.state.BluRayInfo;

public class BudaStorageArea extends StorageArea {

    private final BluRayInfo environment;

    private BudaStorageArea(BluRayInfo environment) {
        super(StorageAreaType.BUDA_AREA);
        this.environment = environment;
    }

    public boolean isAvailable() {
        // A level of -1 leaves the area unavailable, and a level of 0 makes it available but not
        // accessible. A level of 1 or more makes it accessible, provided the root is non-null.
        return environment.getBindingUnitRoot() != null && environment.getLocalStorageLevel() > -1;
    }

    public boolean isAccessible() {
        return isAvailable() && environment.getLocalStorageLevel() >= 1;
    }

    public long getCapacity() {
        return environment.getBindingUnitTotalSpace();
    }

    public long getFreeSpace() {
        return environment.getBindingUnitFreeSpace();
    }

    public boolean isReadOnly() {
        return false;
    }

    protected String getRootPath() {
        StringBuffer root = new StringBuffer();
        // Binding Unit Org Root
        PathUtils.appendPath(root, environment.getBindingUnitRoot());
        PathUtils.appendPath(root, environment.getOrgId());
        PathUtils.appendPath(root, environment.getDiscId());
        return root.toString();
    }

    BudaStorageArea(BluRayInfo environment, AccessMarker marker) {
        this(environment);
    }
}
