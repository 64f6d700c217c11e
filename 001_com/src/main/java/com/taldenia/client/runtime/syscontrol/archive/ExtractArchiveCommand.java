/*
 * Unpacks a zip archive into an existing destination directory, with both named by URLs that a
 * ResourceStore resolves. The destination is checked before the archive is opened. Each entry is
 * then tested against the destination root and either written by ZipUtil or logged and skipped.
 */
package com.taldenia.client.runtime.syscontrol.archive;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.common.io.StreamUtil;
import com.taldenia.common.io.ZipUtil;
import com.taldenia.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ExtractArchiveCommand extends BaseCommand {
  private final ResourceStore fileSystem;
  private static final Logger log = Logger.getLogger(ExtractArchiveCommand.class);

  public ExtractArchiveCommand(ResourceStore fileSystem) {
    super(21, new int[] {22, 22, 21});
    this.fileSystem = fileSystem;
  }

  /**
   * Arguments are the archive URL, the destination URL and the overwrite flag. Returns -200 for a
   * missing destination, -5 for one that is not a directory, and 0 once all entries are processed.
   */
  public Value execute(ObjectStore store, Object[] args) {
    String zipUrl = (String)args[0];
    String targetUrl = (String)args[1];
    boolean overwrite = toBoolean((Integer)args[2]);

    try {
      if (!this.fileSystem.exists(targetUrl)) {
        log.warn("Desintation URL does not exist: " + targetUrl);
        return new IntValue(-200);
      }

      if (!this.fileSystem.isDirectory(targetUrl)) {
        log.warn("Destination URL is not a directory: " + targetUrl);
        return new IntValue(-5);
      }

      File targetRoot = this.fileSystem.toFile(targetUrl);
      InputStream inputStream = this.fileSystem.openInputStream(zipUrl);
      ZipInputStream zipInputStream = new ZipInputStream(inputStream);

      try {
        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
          if (isWithin(targetRoot, entry.getName())) {
            ZipUtil.extractEntry(entry, zipInputStream, targetRoot, overwrite);
          } else {
            log.warn("Skipping archive entry outside destination: " + entry.getName());
          }
          zipInputStream.closeEntry();
        }
      } finally {
        // An IOException from isWithin or from extraction ends the loop part-way, so entries
        // already written stay on disk. It reaches errorResult after this close.
        StreamUtil.closeQuietly(inputStream);
      }

      return new IntValue(0);
    } catch (IOException exception) {
      return errorResult(exception);
    }
  }

  /**
   * Canonical paths resolve ".." segments. With root /data/out, the entry "../x" becomes /data/x
   * and is rejected. The separator added to the prefix keeps /data/outside from passing as inside
   * /data/out.
   */
  private static boolean isWithin(File root, String entryName) throws IOException {
    String rootPath = root.getCanonicalPath();
    String entryPath = new File(root, entryName).getCanonicalPath();
    String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
    return entryPath.equals(rootPath) || entryPath.startsWith(prefix);
  }
}
