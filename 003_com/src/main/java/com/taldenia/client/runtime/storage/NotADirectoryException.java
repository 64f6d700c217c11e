/*
 * IOException for a path that was expected to be a directory but is not.
 */
package com.taldenia.client.runtime.storage;

import java.io.IOException;

public class NotADirectoryException extends IOException {

    public NotADirectoryException(String path) {
        super("Path is not a directory: " + path);
    }
}
