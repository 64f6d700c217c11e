package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.io.IoUtils;
import com.taldenia.io.StreamSupplier;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into a byte array and turns it into a resource. load opens the stream from
 * the supplier, reads every byte, rejects empty data and hands the array to parseBytes, which
 * subclasses override to interpret the bytes in their own way.
 */
public class ByteResourceLoader implements ResourceLoader {

    private final StreamSupplier source;
    private final String name;

    public ByteResourceLoader(StreamSupplier source, String name) {
        this.source = source;
        this.name = name;
    }

    public Resource load() throws ResourceException {
        InputStream in = null;
        try {
            in = source.openStream();
            byte[] data = IoUtils.readBytes(in);

            // Empty or null data is rejected before parseBytes, so overriding parsers can assume
            // at least one byte.
            if (data == null || data.length == 0) {
                throw new ResourceException("Null data or zero length");
            }

            return parseBytes(data);
        } catch (IOException ioe) {
            throw new ResourceException("Error reading data resource: " + ioe.getMessage());

        } finally {
            // The null check covers an openStream that failed before assigning the stream.
            if (in != null) {
                IoUtils.closeQuietly(in);
            }
        }
    }

    protected Resource parseBytes(byte[] data) throws ResourceException {
        return new BinaryResource(name, data);
    }

}
