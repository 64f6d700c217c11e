/*
 * IOException naming, by its prefix, a storage area judged too full for a write.
 */
package com.taldenia.client.runtime.storage;

import java.io.IOException;

public class StorageFullException extends IOException {

    public StorageFullException(StorageArea area) {
        super("Storage area full: " + area.getPrefix());
    }
}
