/*
 * Script-callable control that takes a target map variable name and a storage resource identifier,
 * asks the MapStore to fill that variable from the resource, and answers 0 on success or, when
 * reading fails with an IOException, whatever result toResultCode derives from that exception.
 */
package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.io.IOException;

/**
 * Loads persisted maps from storage.
 */
public class LoadMapControl extends BaseSysControl {
  private final MapStore mapStore7;

  public LoadMapControl(final MapStore mapStore) {
    super(
      21, 
      new int[] { 
        22,
        22,
      }
    );

    this.mapStore7 = mapStore;
  }

  /**
   * Loads the map from storage.
   * 
   * {@inheritDoc}
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String targetMapVar = ((String) callArgs[0]);
    final String mapResourceId = ((String) callArgs[1]);

    try {
      // MapStore.loadMap puts the freshly read map in place of the variable's old map, so keys
      // absent from the file are gone afterwards.
      mapStore7.loadMap(targetMapVar, mapResourceId);
      return new IntResult(0);
    }
    catch (final IOException ioe) {
      return toResultCode(ioe);
    }
  }
}
