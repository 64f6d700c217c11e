/*
 * Loads a resource by reading a whole stream into memory and turning the bytes into a Disposable.
 * load opens the StreamSource, rejects empty input and then calls the parseData hook. By default
 * that hook wraps the raw bytes in a BinaryResource, and subclasses such as PaletteLoader override
 * it to decode a format.
 */
package com.taldenia.client.runtime.resource.factory;

import java.io.IOException;
import java.io.InputStream;

import com.taldenia.util.io.StreamSource;
import com.taldenia.util.io.StreamUtil;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.Disposable;

public class DataResourceLoader implements ResourceHandle
{
    private final StreamSource source;
    private final String path;


    public DataResourceLoader(StreamSource source, String path)
    {
        this.source = source;
        this.path = path;
    }


    public Disposable load() throws ResourceException
    {
        byte[] data = null;
        InputStream stream = null;
        try {
            stream = source.openStream();
            data = StreamUtil.readFully(stream);
            // Checked before parseData, so an overriding parser always receives at least one byte.
            if (data == null || data.length == 0) {
                throw new ResourceException("Null data or zero length");
            }
            return parseData(data);
        } catch (IOException x) {
            // Only the IOException's message is carried over; the exception object itself is not
            // attached.
            throw new ResourceException("Error reading data resource: " + x.getMessage());
        } finally {
            // Runs on every exit, including when parseData throws; stream is null only if
            // openStream itself failed.
            if (stream != null) {
                StreamUtil.closeQuietly(stream);
            }
        }
    }


    protected Disposable parseData(byte[] data) throws ResourceException
    {
        return new BinaryResource(path, data);
    }
}
