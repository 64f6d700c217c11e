package com.taldenia.util.logging;

import com.taldenia.io.Resolver;

import java.io.File;

/**
 * Turns the file names of the logging configuration into files through a resolver.
 */
public class ResolverAdapter {

    private final Resolver resolver;

    public ResolverAdapter(Resolver resolver) {
        this.resolver = resolver;
    }

    public File resolve(String name) {
        // The resolver's string is used as the path as it is; a relative one is taken from the
        // working directory.
        return new File(resolver.resolve(name));
    }
}
