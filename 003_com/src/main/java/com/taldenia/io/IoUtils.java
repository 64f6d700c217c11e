package com.taldenia.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Collection of static methods for basic IO operations.
 */
public final class IoUtils
{
    private IoUtils()
    {
        super();
    }

    /**
     * Read data from a stream, reading the entire stream into
     * the array and returning it.
     */
    public static byte[] readBytes(InputStream stream) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(stream, output);
        return output.toByteArray();
    }

    /**
     * Read a range of bytes from a stream (i.e data starting from offset bytes
     * in the stream up to length bytes.
     */
    public static byte[] readRange(
        InputStream stream,
        int offset,
        int length) throws IOException
    {
        DataInputStream input = new DataInputStream(stream);

        // Allocates length bytes up front, so a negative length throws before anything is read.
        byte[] bytes = new byte[length];
        // skipBytes may skip fewer than offset bytes at end of stream, in which case readFully
        // fails with an EOFException.
        input.skipBytes(offset);
        input.readFully(bytes, 0, length);
        return bytes;
    }

    /**
     * Write bytes to an output stream.
     */
    public static void write(
        OutputStream stream,
        byte[] bytes) throws IOException
    {
        // Flushes right after writing so buffered streams pass the data on at once; the stream
        // stays open.
        stream.write(bytes);
        stream.flush();
    }

    /**
     * Copy data from an input stream to an output stream.
     */
    public static void copy(
        InputStream input,
        OutputStream output) throws IOException
    {
        // Copies in 8192-byte chunks until read returns zero or -1, then flushes; neither stream
        // is closed here.
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) > 0)
        {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
    }

    /**
     * Close a stream, suppressing all exceptions.
     * @param stream Stream to close
     */
    public static void closeQuietly(InputStream stream)
    {
        // A null stream is ignored, and any IOException from close is swallowed so cleanup in
        // finally blocks never throws.
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (IOException ioe)
        {

        }
    }


    public static void closeQuietly(OutputStream stream)
    {
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (IOException ioe)
        {

        }
    }
    
    public static void closeQuietly(Writer writer)
    {
        try
        {
            if (writer != null)
            {
                writer.close();
            }
        }
        catch (IOException ioe)
        {

        }
    }
}
