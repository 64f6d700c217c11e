/*
 * A fixed set of storage-area kinds, each named by the prefix that forms the first segment of a
 * storage url path. Instances come only from register, so the four constants are the only ones and
 * compare by identity. fromPrefix maps a segment back to its constant, ignoring case.
 */
package com.taldenia.client.runtime.storage;

import java.util.List;
import java.util.Vector;

public final class StorageAreaType {

    /**
     * This must stay declared before the constants: static fields are initialised in text order,
     * so register would otherwise find this list null.
     */
    private static final List REGISTRY = new Vector();

    public static final StorageAreaType JAR_AREA = register("JAR");
    public static final StorageAreaType ADA_AREA = register("ADA");
    public static final StorageAreaType VFS_AREA = register("VFS");
    public static final StorageAreaType BUDA_AREA = register("BUDA");

    private final String prefix;

    private StorageAreaType(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("Null prefix not valid!");
        }
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String toUrl(String path) {
        StringBuffer url = new StringBuffer("file://");
        url.append("/");
        PathUtils.appendPath(url, prefix, "/");
        PathUtils.appendPath(url, path, "/");
        return url.toString();
    }

    public String toString() {
        return prefix;
    }

    public static StorageAreaType fromPrefix(String prefix) throws UnrecognizedPrefixException {
        synchronized (REGISTRY) {
            for (int i = 0; i < REGISTRY.size(); i++) {
                StorageAreaType type = (StorageAreaType) REGISTRY.get(i);
                if (!type.prefix.equalsIgnoreCase(prefix)) {
                    continue;
                }
                return type;
            }
        }
        throw new UnrecognizedPrefixException(prefix);
    }

    private static StorageAreaType register(String prefix) {
        StorageAreaType area = new StorageAreaType(prefix);
        REGISTRY.add(area);
        return area;
    }
}
