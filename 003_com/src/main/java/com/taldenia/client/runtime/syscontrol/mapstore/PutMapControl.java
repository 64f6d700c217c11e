package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Facilitates the association of a value with a given key in a given
 * proprietary map.
 */
public class PutMapControl extends BaseSysControl {
  private final MapStore mapStore8;

  /**
   * Creates a new {@link PutMapControl} that will use the supplied
   * {@link MapStore} .
   * 
   * @param mapStore8 {@link MapStore} instance that will back the {@link SysControl}.
   */
  public PutMapControl(final MapStore mapStore8) {
    // Three argument types are declared: map name, key and value.
    super(
      22, 
      new int[] {
        22,
        22,
        22,
      }
    );

    this.mapStore8 = mapStore8;
  }

  /**
   * Sets the value corresponding to the supplied key in the specified
   * proprietary map.
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String targetMapName = ((String) callArgs[0]);
    final String key = ((String) callArgs[1]);
    final String newValue = ((String) callArgs[2]);

    String oldValue;

    // Creates the map if it is absent; a persistent map is not written to disk until the next
    // save.
    oldValue = this.mapStore8.putValue(targetMapName, key, newValue);
    // A missing previous value returns "", so an absent key and a stored empty value look the
    // same.
    if (oldValue == null) {
      return new StringResult("");
    }

    return new StringResult(oldValue);
  }
}
