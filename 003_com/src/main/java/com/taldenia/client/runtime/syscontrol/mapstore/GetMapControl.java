package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * {@link GetMapControl} facilitates the retrieval of the value corresponding to
 * a key in the specified map.
 */
public class GetMapControl extends BaseSysControl {
  private final MapStore mapStore3;

  /**
   * Creates a new {@link GetMapControl} that will use the supplied {@link MapStore}.
   * 
   * @param mapStore3  {@link MapStore} instance that will back the {@link SysControl}.
   */
  public GetMapControl(final MapStore mapStore3) {
    // Two argument types are declared, matching the two casts in invoke.
    super(
      22, 
      new int[] {
        22,
        22,
      }
    );

    this.mapStore3 = mapStore3;
  }

  /**
   * Retrieves the key from the supplied key value pair store.
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    // Arguments are the map name and the key; a non-String argument throws ClassCastException.
    final String targetMapName = ((String) callArgs[0]);
    final String variableKey = ((String) callArgs[1]);

    // Reading from an unknown map name creates an empty map as a side effect.
    final String value = this.mapStore3.getValue(
      targetMapName, variableKey
    );

    // A missing key yields this marker string, which cannot be told apart from a stored value
    // equal to it.
    if (value == null) {
      return new StringResult("#E_OBJECTNOTFOUND");
    }

    return new StringResult(value);
  }
}
