package com.taldenia.client.runtime.syscontrol.mapstore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Encapsulates access to map variables, which are maps of names
 * to values held within the runtime.
 */
public class MapStore {
  // LATER: check thread safety
  private final Map maps;

  private final MapPersistence persistence;

  /**
   * Creates a new {@link MapStore}.
   * 
   * @param persistence Performs the persistent map operations.
   */
  public MapStore(final MapPersistence persistence) {
    // This map also serves as the lock for all access to variables.
    this.maps = new HashMap();
    this.persistence = persistence;
  }

  /*
   * Persistent maps are identified by the presence of a "<map name>.map" file in
   * the persistent storage area. For this reason, map names can't contain
   * file path separators, i.e. / or \\.
   */

  /**
   * Puts a new key/value pair into the map identified by the specified variable
   * name. Returns the previous value associated with key, or null.
   */
  public String putValue(final String variableName, final String key,
          final String value) {
    // Writing to an unknown variable creates it first.
    synchronized (maps) {
      // Note that the map is not immediately persisted if it is persistent.
      return (String) getOrCreateMap(variableName).put(key, value);
    }
  }

  /**
   * Returns the value associated with key in the named map, or null.
   */
  public String getValue(final String variableName, final String key) {
    synchronized (maps) {
      // Reading an unknown variable leaves an empty map behind.
      return (String) getOrCreateMap(variableName).get(key);
    }
  }

  /**
   * Removes the value associated with key in the named map. Returns true if a
   * value was actually removed.
   */
  public boolean removeValue(final String variableName, final String key) {
    synchronized (maps) {
      return getOrCreateMap(variableName).remove(key) != null;
    }
  }

  /**
   * Removes all key/value pairs from the named map.
   */
  public void clearMap(final String variableName) {
    synchronized (maps) {
      getOrCreateMap(variableName).clear();
    }
  }

  /**
   * Replaces the specified variable with the key/value pairs loaded from the
   * persistent map with the specified resourcePath.
   */
  public void loadMap(final String variableName, final String resourcePath)
          throws IOException {
    final Map persistentMap;

    synchronized (persistence) {
      // The file is read outside the maps lock. An IOException returns before the variable is
      // touched.
      persistentMap = persistence.loadMap(resourcePath);
    }

    synchronized (maps) {
      // Replaces the variable's map object outright; entries are not merged.
      maps.put(variableName, persistentMap);
    }
  }

  /**
   * Saves the contents of the named variable into a persistent store with the
   * specified resourcePath. The map is not necessarily persistent.
   */
  public void saveMap(final String variableName, final String resourcePath) throws IOException {
    final Map map;

    // Locking order is maps followed by persistence.
    synchronized (maps) {
      // The maps lock is released before writing, so only the persistence lock is held during the
      // save.
      map = getOrCreateMap(variableName);
    }

    synchronized (persistence) {
      persistence.saveMap(map, resourcePath);
    }
  }

  /**
   * Changes the persistence setting for the named map. Returns true if the map
   * was previously persisted or false otherwise.
   */
  public boolean setPersistent(String variableName, boolean isPersistent) {
    // Locking order is maps followed by persistence.
    final Map map = getOrCreateMap(variableName);

    synchronized (persistence) {
      final boolean wasPersistent = persistence.containsMap(variableName);

      if (isPersistent) {
        // Registers the same map object, so later putValue calls are visible to saveAll without
        // registering again.
        persistence.putMap(variableName, map);
      } else {
        persistence.removeMap(variableName);
      }

      return wasPersistent;
    }
  }

  /*
   * Adds all the passed maps to the map store.
   */
  void importMaps(final Map maps) {
    synchronized (this.maps) {
      // Same-named variables are replaced by the imported maps.
      this.maps.putAll(maps);
    }
  }

  /*
   * Returns the map associated with variableName, creating it if needed.
   */
  private Map getOrCreateMap(final String variableName) {
    synchronized (maps) {
      // Every value in maps must be a Properties, or this cast throws ClassCastException.
      Properties map = (Properties) maps.get(variableName);
      if (map == null) {
        map = new Properties();
        maps.put(variableName, map);
      }
      return map;
    }
  }
}
