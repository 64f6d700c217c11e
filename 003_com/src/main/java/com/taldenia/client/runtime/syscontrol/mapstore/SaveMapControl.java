/*
 * Script-callable control that writes the named map variable to a storage resource through
 * MapStore.saveMap, answering 0 on success or the toResultCode result for an IOException. The map
 * need not be marked persistent, and an unknown variable is created empty and saved as such.
 */
package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

/**
 * Saves maps to storage.
 */
public class SaveMapControl extends BaseSysControl {
  private final MapStore mapStore;

  public SaveMapControl(final MapStore mapStore) {
    super(
      21, 
      new int[] { 
        22,
        22,
      }
    );

    this.mapStore = mapStore;
  }

  /**
   * Saves the map to storage.
   * 
   * {@inheritDoc}
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String targetMapName = ((String) callArgs[0]);
    // This second argument is passed on as the resource path, not used as a map key.
    final String variableKey = ((String) callArgs[1]);

    try {
      // The entries are written as UTF-8 "key=value" lines, replacing the file's contents.
      mapStore.saveMap(targetMapName, variableKey);
      return new IntResult(0);
    }
    catch (final IOException ioe) {
      return toResultCode(ioe);
    }
  }
}
