/*
 * IOException thrown when the area a url names reports itself unavailable; the message carries its
 * prefix.
 */
package com.taldenia.client.runtime.storage;

import java.io.IOException;

public class StorageNotSupportedException extends IOException {

    public StorageNotSupportedException(String prefix) {
        super("Storage area not supported on this device: " + prefix);
    }
}
