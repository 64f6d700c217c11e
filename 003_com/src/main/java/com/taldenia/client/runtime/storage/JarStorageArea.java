/*
 * A read-only storage area rooted at the environment's working directory, treated as always
 * available and accessible.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.client.bluray.state.BluRayInfo;

public class JarStorageArea extends StorageArea {

    private final BluRayInfo environment;

    private JarStorageArea(BluRayInfo environment) {
        super(StorageAreaType.JAR_AREA);
        this.environment = environment;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isAccessible() {
        return true;
    }

    public long getCapacity() {
        // -1 marks an unknown size, which makes StorageArea's hasRoom and hasSmallCapacity both
        // false for this area.
        return -1;
    }

    public long getFreeSpace() {
        return -1;
    }

    protected String getRootPath() {
        return environment.getWorkingDirectory();
    }

    public boolean isReadOnly() {
        return true;
    }

    JarStorageArea(BluRayInfo environment, AccessMarker marker) {
        this(environment);
    }
}
