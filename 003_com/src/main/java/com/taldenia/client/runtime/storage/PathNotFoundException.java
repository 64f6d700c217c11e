/*
 * IOException for a missing path, quoting it; a File argument is reported by its absolute path.
 */
package com.taldenia.client.runtime.storage;

import java.io.File;
import java.io.IOException;

public class PathNotFoundException extends IOException {

    public PathNotFoundException(File path) {
        this(path.getAbsolutePath());
    }

    public PathNotFoundException(String path) {
        super("Path not found: \"" + path + "\"");
    }
}
