package com.taldenia.client.runtime.storage;

import com.taldenia.client.runtime.util.text.StringUtils;

import java.io.File;

/**
 * Base for one storage area; it maps area-relative paths onto a root directory.
 */
public abstract class StorageArea {

    private final StorageAreaType type;

    protected StorageArea(StorageAreaType type) {
        this.type = type;
    }

    public abstract boolean isAccessible();

    public abstract long getCapacity();

    public abstract long getFreeSpace();

    /**
     * The comparison is strict: with 100 bytes free, 99 bytes fit but 100 do not; -1 (unknown)
     * never fits.
     */
    public boolean hasRoom(long bytes) {
        long free = getFreeSpace();
        return free != -1 && bytes < free;
    }

    /**
     * Small means both space values are known and the free space is below 32.
     */
    public boolean hasSmallCapacity() {
        long free = getFreeSpace();
        return -1 != free
                && -1 != getCapacity()
                && free < 32;
    }

    public abstract boolean isReadOnly();

    protected abstract boolean isAvailable();

    protected abstract String getRootPath();

    /**
     * @param path the file's path relative to the storage area root path
     * @return the resolved file
     */
    public File resolveFile(String path) {
        String root = getRootPath();
        String relativePath = PathUtils.normalizeSeparators(path);
        // This check rejects ".." segments that would climb above the root before the File is
        // built.
        if (!staysBelowRoot(relativePath)) {
            throw new SecurityException("Path outside storage area: \"" + path + "\"");
        }
        return new File(root, relativePath);
    }

    /**
     * Example: "a/../.." reaches depth -1 and is rejected, while "a/../b" ends at depth 1 and is
     * accepted.
     */
    private static boolean staysBelowRoot(String relativePath) {
        String[] segments = StringUtils.split(relativePath, PathUtils.getSeparator());
        int depth = 0;
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (segment == null || segment.length() == 0 || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                depth--;
                if (depth < 0) {
                    return false;
                }
            } else {
                depth++;
            }
        }
        return true;
    }

    protected StorageAreaType getType() {
        return type;
    }

    String getPrefix() {
        return type.getPrefix();
    }
}
