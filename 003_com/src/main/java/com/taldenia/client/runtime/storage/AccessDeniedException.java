/*
 * Signals a refused path access as an IOException whose message quotes the path; a File argument
 * is reported by its absolute path.
 */
package com.taldenia.client.runtime.storage;

import java.io.File;
import java.io.IOException;

public class AccessDeniedException extends IOException {

    public AccessDeniedException(File path) {
        this(path.getAbsolutePath());
    }

    public AccessDeniedException(String path) {
        super("Path access denied: \"" + path + "\"");
    }
}
