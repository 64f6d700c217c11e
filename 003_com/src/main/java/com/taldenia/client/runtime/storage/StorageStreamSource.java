/*
 * Adapts a Storage url to a StreamSupplier: each openStream call opens a fresh stream through
 * Storage.openInputStream, and the caller must close it.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.io.StreamSupplier;

import java.io.IOException;
import java.io.InputStream;

public class StorageStreamSource implements StreamSupplier {

    private final Storage storage;
    private final String path;

    public StorageStreamSource(Storage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public InputStream openStream() throws IOException {
        return storage.openInputStream(path);
    }
}
