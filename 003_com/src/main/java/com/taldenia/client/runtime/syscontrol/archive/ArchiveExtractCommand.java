/*
 * Extracts every entry of a zip archive, read from storage by URL, into an existing storage
 * directory and reports an integer status to the script. The destination is checked first for
 * existence and then for being a directory, so a bad destination stops the call before the archive
 * is opened. Each entry goes to ZipExtractor with the overwrite flag. Any IOException raised along
 * the way is turned into a result code by toResultCode, and a full run returns 0.
 */
package com.taldenia.client.runtime.syscontrol.archive;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.io.IoUtils;
import com.taldenia.io.ZipExtractor;
import com.taldenia.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveExtractCommand extends BaseSysControl
{
    private final Storage storage;

    private static final Logger log = Logger.getLogger(
        ArchiveExtractCommand.class);

    /**
     * Declares an integer result and three arguments, two strings then an integer. invoke reads
     * them by position as the archive URL, the destination URL and the value that isNonZero turns
     * into the overwrite flag.
     */
    public ArchiveExtractCommand(final Storage storage)
    {
        // 21: integer, 22: string
        super(
            21,
            new int[]
            {
                22,
                22,
                21
            }
        );
        this.storage = storage;
    }

    public ScriptResult invoke(final ObjectRegistry env, final Object[] params)
    {
        final String zipUrl = (String)params[ 0 ];
        final String destUrl = (String)params[ 1 ];
        final boolean overwrite = isNonZero((Integer)params[ 2 ]);

        try
        {
            if (!storage.exists(destUrl))
            {
                log.warn("Desintation URL does not exist: " + destUrl);
                return new IntResult(-200);
            }
            if (!storage.isDirectory(destUrl))
            {
                log.warn("Destination URL is not a directory: " + destUrl);
                return new IntResult(-5);
            }

            final File destDir = storage.getFile(destUrl);

            // The raw stream is held in its own variable so the finally block can close it
            // whatever happens in the entry loop.
            final InputStream inputStream = storage.openInputStream(zipUrl);
            final ZipInputStream zis = new ZipInputStream(inputStream);

            try
            {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null)
                {
                    ZipExtractor.extractEntry(ze, zis, destDir, overwrite);
                    zis.closeEntry();
                }
            }
            finally
            {
                IoUtils.closeQuietly(inputStream);
            }

            return new IntResult(0);
        }
        catch (IOException err)
        {
            return toResultCode(err);
        }
    }
}
