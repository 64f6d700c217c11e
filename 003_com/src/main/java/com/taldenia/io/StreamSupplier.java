package com.taldenia.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface the supplies a stream when necessary.  Intended to abstract
 * the details of acquiring a stream into a generic mechanism.
 */
public interface StreamSupplier
{
    /**
     * Open the stream.
     */
    InputStream openStream() throws IOException;
}
