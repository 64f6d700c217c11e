/*
 * Writes one entry of a ZipInputStream under a target directory, creating directories, skipping or
 * truncating an existing file, and copying the entry bytes. The caller positions the stream on the
 * entry; closeEntry runs in finally on every path, including rejection and failure, so the stream
 * is ready for the next getNextEntry call.
 */
package com.taldenia.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor
{
    private ZipExtractor()
    {
        super();
    }
    
    public static boolean extractEntry(
        ZipEntry zipEntry, 
        ZipInputStream stream, 
        File target, 
        boolean overwrite) throws IOException
    {
        try
        {
            File entry = new File(target, zipEntry.getName());

            // Refuse entries that would be written outside the target directory.
            String targetPath = target.getCanonicalPath();
            String entryPath = entry.getCanonicalPath();
            String prefix = targetPath.endsWith(File.separator)
                ? targetPath : targetPath + File.separator;
            // The separator is appended so a sibling such as /out2 does not pass as inside /out;
            // an entry named ../x resolves outside and throws.
            if (! entryPath.equals(targetPath) && ! entryPath.startsWith(prefix))
            {
                throw new IOException(
                    "Zip entry is outside of the target directory: " + zipEntry.getName());
            }
            
            if (zipEntry.isDirectory())
            {
                FileUtils.ensureDirectory(entry);
                return true;
            }

            if (entry.exists())
            {
                if (overwrite)
                {
                    FileUtils.truncate(entry);
                }
                else
                {
                    // Returns false without touching the file when it exists and overwrite is off.
                    return false;
                }
            }
            else
            {
                FileUtils.createFile(entry);
            }
            
            OutputStream out = new FileOutputStream(entry);
            
            try
            {
                int b;
                // read returns -1 at the end of the current entry, not at the end of the archive.
                while ((b = stream.read()) != -1)
                {
                    out.write(b);
                }
                out.flush();
            }
            finally
            {
                IoUtils.closeQuietly(out);
            }

            return true;
        }
        finally
        {
            stream.closeEntry();
        }
    }
}
