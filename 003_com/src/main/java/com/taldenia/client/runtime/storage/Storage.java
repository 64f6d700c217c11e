/*
 * A contract for file operations addressed by url strings instead of File objects: testing,
 * creating, deleting, sizing, reading, writing and copying files and directories. Every method
 * except isFileUrl may throw IOException. StorageManager implements it, and FileSource and
 * StorageStreamSource each wrap a Storage together with one fixed url.
 */
package com.taldenia.client.runtime.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface Storage {

    public boolean isFileUrl(String url);

    public File getFile(String url) throws IOException;

    public InputStream openInputStream(String url) throws IOException;
    
    public boolean exists(String url) throws IOException;

    public File createFile(String url) throws IOException;

    public File createDirectory(String url) throws IOException;

    public boolean deleteFile(String url) throws IOException;

    public boolean deleteDirectory(String url, boolean keepContents) throws IOException;
    
    public boolean clearDirectory(String url) throws IOException;

    public boolean isDirectory(String url) throws IOException;

    public long getLength(String url) throws IOException;

    public byte[] readBytes(String url) throws IOException;

    public byte[] readBytes(String url, int offset, int length) throws IOException;

    public void writeText(String url, String text, Integer encodingId, boolean append) throws IOException;

    public void writeBytes(String url, byte[] data, boolean append) throws IOException;

    public boolean copyFile(String source, String destination) throws IOException;
}
