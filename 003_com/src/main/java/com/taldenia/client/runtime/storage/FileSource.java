/*
 * Defers turning a url into a File: each getFile call asks the given Storage again, so resolution
 * and area checks happen on demand.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.io.FileSupplier;

import java.io.File;
import java.io.IOException;

public class FileSource implements FileSupplier {

    private final Storage storage;
    private final String path;

    public FileSource(Storage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public File getFile() throws IOException {
        return storage.getFile(path);
    }
}
