/*
 * Static helpers for local files: creating a file with its missing parent directories, reading
 * whole files or byte ranges, copying, truncating, emptying directory trees and stripping an
 * extension. Reads and copies hand the opened streams to IoUtils and close them in finally blocks,
 * so a failure still releases the file handle.
 */
package com.taldenia.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils
{
    private FileUtils()
    {
        super();
    }

    public static boolean createFile(File file) throws IOException
    {
        if (file.exists())
        {
            return true;
        }
        
        File parent = file.getParentFile();
        
        if (parent != null && ! parent.exists())
        {
            // The mkdirs result is not checked; if the parents still do not exist, createNewFile
            // throws IOException.
            parent.mkdirs();
        }
        
        // Returns false if the file appeared between the exists check and this call.
        return file.createNewFile();
    }

    public static byte[] readBytes(String path) throws IOException
    {
        return readBytes(new File(path));
    }
    
    public static byte[] readBytes(File file) throws IOException
    {
        return readBytes(file, 0, (int) file.length());
    }
    
    public static byte[] readBytes(
        File file,
        int offset,
        int length) throws IOException
    {
        FileInputStream stream = null;
        
        try
        {
            stream = new FileInputStream(file);
            // Length is capped at the whole file length; readRange skips offset bytes and then
            // requires the full capped length, throwing EOFException if fewer bytes remain.
            return IoUtils.readRange(stream, offset, 
                                     (int) Math.min(length, file.length()));
        }
        finally
        {
            IoUtils.closeQuietly(stream);
        }
    }
 
    public static void copyFile(
        String original, 
        String destination) throws IOException
    {
        FileInputStream input = new FileInputStream(original);
        FileOutputStream output = new FileOutputStream(destination);
        
        try
        {
            IoUtils.copy(input, output);
        }
        finally
        { 
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }
    }
    
    public static void truncate(File file) throws IOException
    {
        RandomAccessFile raf = null;
        
        try
        {
            raf = new RandomAccessFile(file, "rw");
            // Opening in rw mode creates the file when it is absent, so this also leaves an empty
            // file behind.
            raf.setLength(0L);
        }
        finally
        {
            if (raf != null)
            {
                raf.close();
            }           
        }
    }

    /**
     * Deletes everything inside the directory but leaves the directory itself; returns false for a
     * non-directory or when listFiles fails.
     */
    public static boolean deleteRecursively(File file)
    {
        if (! file.isDirectory())
        {
            return false;
        }
        
        boolean ok = true;
        
        File[] files = file.listFiles();
        
        if (files == null)
        {
            return false;
        }
        
        for (int i=0; i<files.length; i++)
        {
            File child = files[i];

            if (child.isDirectory())
            {
                // Subdirectories are emptied first so the delete below can remove them; the &=
                // keeps going after a failure and reports false at the end.
                ok &= deleteRecursively(child);
            }
            
            ok &= child.delete();
        }
        
        return ok;
    }

    public static boolean ensureDirectory(File file)
    {
        // True for any existing path, a regular file included.
        if (file.exists())
        {
            return true;
        }
        else
        {
            return file.mkdirs();
        }
    }
    
    public static String getBaseName(File file)
    {
        String name = file.getName();
        // Only the last dot counts: archive.tar.gz gives archive.tar, and .profile gives an empty
        // name.
        int dot = name.lastIndexOf('.');
        
        if (dot < 0)
        {
            return name;
        }
        else
        {
            return name.substring(0, dot);
        }       
    }
}
