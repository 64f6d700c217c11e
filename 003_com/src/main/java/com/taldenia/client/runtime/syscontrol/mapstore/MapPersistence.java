package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageAreaType;
import com.taldenia.io.FileUtils;
import com.taldenia.io.IoUtils;
import com.taldenia.util.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <tt>MapPersistence</tt> maintains a set of proprietary maps, treating them as
 * a cache in memory and persisted where so commanded.
 * <p>
 * It will serialise and deserialise maps to and from disk.
 */
public class MapPersistence {

  private final static Logger logger = Logger.getLogger(MapPersistence.class);

  private static final StorageAreaType strings =
    StorageAreaType.ADA_AREA;

  /**
   * Platform dependent, but reading uses readLine, which accepts \n, \r and \r\n, so files stay
   * readable across platforms.
   */
  private static final String lineSeparator = System.getProperty("line.separator");

  private final Storage directories;

  private String directory;

  // Maps names to maps. Maps are not written to disk until setPersistent(true)
  // has been called.
  private final Map mapsByName;

  /**
   * Constructs the <tt>MapPersistence</tt> instance.
   * 
   * @param directories   Provides access to all required directories 
   *                      for persistence.
   * @param mapStoreDirectory Directory for persisted maps, or empty for the
   *                      default one.
   */
  public MapPersistence(final Storage directories, final String mapStoreDirectory) {
    // mapStoreDirectory must not be null, because length() is called on it.
    this.mapsByName = new HashMap();
    this.directories = directories;
    // An empty name means the default area, which resolveMapDirectory resolves again on each call.
    if (mapStoreDirectory.length() > 0) {
      this.directory = mapStoreDirectory;
      logger.info("Map files will be persisted to " + mapStoreDirectory);
    }
    else {
      this.directory = "";
    }
  }

  /**
   * Adds a map to the persisted map set.
   */
  public void putMap(final String name, final Map map) {
    // Uses the same lock that writeAllMaps holds while saving, so puts and removes wait for a save
    // to finish.
    synchronized (mapsByName) {
      this.mapsByName.put(name, map);
    }
  }

  /**
   * Removes a map from the persisted map set. Returns true if a map was
   * actually removed.
   */
  public boolean removeMap(final String name) {
    synchronized (mapsByName) {
      return this.mapsByName.remove(name) != null;
    }
  }

  /**
   * Returns true if the named map is in the persisted set.
   */
  public boolean containsMap(final String name) {
    synchronized (mapsByName) {
      return this.mapsByName.containsKey(name);
    }
  }

  /**
   * Loads a map from the specified file.
   * 
   * @param  fileName  Node ID of the file from which proprietary 
   *                   key value pairs are to be read.
   *                
   * @return Containing read key value pairs (may be empty).
   */
  public Map loadMap(final String fileName) throws IOException {
    // An IOException from opening the stream propagates to the caller; once the stream is open it
    // is always closed.
    final InputStream inputStream = this.directories.openInputStream(fileName);
    try {
      return readProperties(inputStream);
    }
    finally {
      IoUtils.closeQuietly(inputStream);
    }
  }
  
  /**
   * Reads map files from disk and populates the supplied MapStore.
   */
  public void populate(final MapStore mapStore) {
    final File mapDirectory;

    try {
      mapDirectory = resolveMapDirectory();
    }
    catch (final IOException ioe) {
      logger.error("Error while resolving map directory", ioe);
      return;
    }

    // Files that cannot be listed or read produce no maps rather than an error.
    final List files = listMapFiles(mapDirectory);
    final Map maps = readMapFiles(files);

    // Same-named in-memory maps are overwritten. Imported maps are not added to mapsByName, so
    // saveAll skips them until setPersistent(true) is called.
    mapStore.importMaps(maps);
  }

  /**
   * Persist the supplied map and its data to the specified file.
   * 
   * @param map         Map of key value pairs that are to be persisted.
   * @param mapFileName Node ID of the file to which the key value pairs are
   *                    to be written.
   */
  public void saveMap(final Map map, final String mapFileName) throws IOException {
    final File mapFile = this.directories.createFile(mapFileName);
    // FileOutputStream truncates an existing file.
    final FileOutputStream outputStream = new FileOutputStream(mapFile);

    try {
      this.writeProperties(map, outputStream);
    }
    finally {
      IoUtils.closeQuietly(outputStream);
    }
  }


  /**
   * Saves all persistent maps to the map directory.
   */
  public void saveAll() {
    // Give up early if possible.
    synchronized (mapsByName) {
      // Returning here avoids resolving and creating the directory when nothing is persistent. The
      // lock is released afterwards, and writeAllMaps locks again.
      if (mapsByName.isEmpty()) {
        return;
      }
    }

    final File mapDirectory;

    try {
      mapDirectory = resolveMapDirectory();
    }
    catch (final IOException ioe) {
      logger.error("Error while resolving map directory", ioe);
      return;
    }

    // FileOutputStream cannot create missing parent directories.
    FileUtils.ensureDirectory(mapDirectory);

    this.writeAllMaps(mapDirectory);
  }


  /*
   * Returns the persistent storage directory for maps. May throw an IOException
   * if the directory cannot be resolved.
   */
  private File resolveMapDirectory() throws IOException {
    if (directory.length() == 0) {
      return this.directories.getFile(strings.toUrl("on-Q"));
    }
    else {
      return this.directories.getFile(directory);
    }
  }

  /*
   * Returns a list of all persisted map files in mapDirectory.
   */
  private List listMapFiles(final File mapDirectory) {
    try {
      // list() returns null if the path is not a directory or cannot be read, which leads to the
      // empty list below.
      final String[] contents = mapDirectory.list();

      if (contents != null) {
        final List result = new ArrayList(contents.length);

        for (int ii = 0; ii < contents.length; ++ii) {
          final String fileName = contents[ii];
          final File mapFile = new File(mapDirectory, fileName);

          // Only plain files ending in ".map" count as persisted maps.
          if ((!mapFile.isDirectory()) && (fileName.endsWith(".map"))) {
            result.add(mapFile);
          }
        }

        return result;
      }
    }
    catch (final SecurityException e) {
      logger.error("Error while searching for stored maps", e);
    }

    // Immutable; callers only iterate it.
    return Collections.EMPTY_LIST;
  }

  /*
   * Returns a map of all proprietary maps contained in the files in the mapFiles
   * list.
   */
  private Map readMapFiles(final List mapFiles) {
    final Map result = new HashMap(mapFiles.size());

    for (final Iterator iter = mapFiles.iterator(); iter.hasNext();) {
      final File nextMapFile = (File) iter.next();
      final Map nextMap = readMapFile(nextMapFile);

      // Empty maps are skipped, including unreadable files, since readMapFile returns an empty map
      // on error. An empty persisted map is therefore never restored.
      if (!nextMap.isEmpty()) {
        final String mapName = FileUtils.getBaseName(nextMapFile);

        result.put(mapName, nextMap);
      }
    }

    return result;
  }

  /*
   * Writes all the persistent maps to files in mapDirectory.
   */
  private void writeAllMaps(final File mapDirectory) {
    synchronized (mapsByName) {
      for (final Iterator iter = mapsByName.entrySet().iterator(); iter.hasNext();) {
        Map.Entry nextEntry = (Map.Entry) iter.next();
        String nextMapName = (String) nextEntry.getKey();
        // Every value registered in mapsByName must be a Properties, or this cast throws
        // ClassCastException.
        Properties nextMap = (Properties) nextEntry.getValue();

        // Ensure no-one else can modify the map.
        synchronized (nextMap) {
          // Runs while holding mapsByName and then the map's own lock, in that order.
          writeMapFile(mapDirectory, nextMapName, nextMap);
        }
      }
    }
  }

  /*
   * Returns the map contained in mapFile.
   */
  private Map readMapFile(final File mapFile) {
    // Stays null if opening the file fails.
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(mapFile);
      return readProperties(inputStream);
    }
    catch (final IOException e) {
      logger.error("Error while loading persistent map from \""
      + mapFile.getAbsolutePath() + "\"", e);
    }
    catch (final SecurityException e) {
      logger.error("Error while loading persistent map from \""
      + mapFile.getAbsolutePath() + "\"", e);
    }
    finally {
      IoUtils.closeQuietly(inputStream);
    }

    // Read errors are already logged; the empty result makes readMapFiles skip this file.
    return new Properties();
  }

  private Map readProperties(final InputStream in) throws IOException {
    final Map result = new Properties();
    // UTF-8 matches the encoding used by writeProperties.
    final BufferedReader reader = new BufferedReader(
      new InputStreamReader(in, "UTF-8"));

    String nextLine;

    while ((nextLine = reader.readLine()) != null) {
      // Splits at the first "=", so "a=b=c" reads as key "a" and value "b=c". A key that contains
      // "=" does not survive a round trip.
      final int propIndex = nextLine.indexOf("=");

      // Lines without a "=" are skipped.
      if (propIndex >= 0) {
        final String key = nextLine.substring(0, propIndex);
        final String value = nextLine.substring(propIndex + 1);

        result.put(key, value);
      }
    }

    return result;
  }

  /*
   * Writes the specified map to disk. Note: No attempt is made to stop 2 different
   * apps from writing to the same file.
   */
  private void writeMapFile(final File directory,
          final String mapName,
          final Map map) {
    try {
      final File mapFile = new File(directory, mapName + ".map");

      // The canonical-path check rejects names that would leave the directory, such as "../x" or
      // names containing a separator.
      if (!isDirectChild(directory, mapFile)) {
        throw new IOException("Map name \"" + mapName
          + "\" does not denote a file in " + directory.getAbsolutePath());
      }

      // false opens in overwrite mode, so the previous contents are replaced rather than appended
      // to.
      final FileOutputStream os =
              new FileOutputStream(mapFile.getAbsolutePath(), false);

      try {
        this.writeProperties(map, os);
      }
      finally {
        IoUtils.closeQuietly(os);
      }
    }
    catch (final IOException e) {
      logger.error("Error while storing persistent map \"" + mapName + "\"", e);
    }
    catch (final SecurityException e) {
      logger.error("Error while storing persistent map \"" + mapName + "\"", e);
    }
  }

  /*
   * Returns true if file resolves to an entry directly within directory.
   */
  private static boolean isDirectChild(final File directory, final File file)
          throws IOException {
    final File parent = file.getCanonicalFile().getParentFile();
    // The parent is null when the canonical file is a filesystem root.
    return (parent != null) && parent.equals(directory.getCanonicalFile());
  }

  private void writeProperties(final Map map, final OutputStream os) throws IOException {
    final StringBuffer stringBuf = new StringBuffer();
    final Iterator iter = map.entrySet().iterator();

    while (iter.hasNext()) {
      // Separators go only between entries, so an empty map writes zero bytes and reads back as
      // empty.
      if (stringBuf.length() > 0) {
        stringBuf.append(lineSeparator);
      }

      final Map.Entry entry = (Map.Entry) iter.next();

      stringBuf.append(entry.getKey());
      stringBuf.append("=");
      // Values are written through their string form, with no escaping of line separators.
      stringBuf.append(entry.getValue());
    }

    os.write(stringBuf.toString().getBytes("UTF-8"));
    os.flush();
  }
}
