/*
 * IOException thrown when an area is available but not currently accessible; the message names it
 * by its prefix.
 */
package com.taldenia.client.runtime.storage;

import java.io.IOException;

public class StorageUnavailableException extends IOException {

    public StorageUnavailableException(StorageArea area) {
        super("Storage area not available: " + area.getPrefix());
    }
}
