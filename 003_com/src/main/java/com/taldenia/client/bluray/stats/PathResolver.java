/*
 * Turns a name into the absolute path of the matching storage file, so the logging configuration
 * can name files relative to application storage.
 */
package com.taldenia.client.bluray.stats;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.io.Resolver;

import java.io.IOException;

/**
 * A simple resolver that delegates to the application storage.
 * @see com.taldenia.client.runtime.storage.Storage
 */
class PathResolver implements Resolver {

    private final Storage delegate;

    PathResolver(Storage delegate) {
        this.delegate = delegate;
    }

    public String resolve(String name) {
        try {
            return delegate.getFile(name).getAbsolutePath();
        }
        catch (IOException ex) {
            // If storage cannot supply the file, the name is returned unchanged instead of
            // failing.
            return name;
        }
    }

}
