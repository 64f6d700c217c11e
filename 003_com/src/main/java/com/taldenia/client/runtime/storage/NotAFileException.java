/*
 * IOException for a path that must be a plain file; a File argument is reported by its absolute
 * path.
 */
package com.taldenia.client.runtime.storage;

import java.io.File;
import java.io.IOException;

public class NotAFileException extends IOException {

    public NotAFileException(File path) {
        this(path.getAbsolutePath());
    }

    public NotAFileException(String path) {
        super("Path is not a file: " + path);
    }
}
