package com.taldenia.io;

import java.io.File;
import java.io.IOException;

/**
 * Supplies a file handle on demand; opening or creating it may fail with an IOException.
 */
public interface FileSupplier
{
    /**
     * Return a handle to a file.
     */
    File getFile() throws IOException;
}
