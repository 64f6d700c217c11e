package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Facilitates the removal of a key/value pair from the specified map.
 */
public class RemoveMapControl extends BaseSysControl {
  private final MapStore mapStore4;

  /**
   * Creates a new {@link RemoveMapControl} that will use the supplied 
   * {@link MapStore}.
   * 
   * @param mapStore4 {@link MapStore} instance that will back the {@link SysControl}.
   */
  public RemoveMapControl(final MapStore mapStore4) {
    // Two argument types are declared: map name and key.
    super(
      21, 
      new int[] {
        22,
        22,
      }
    );

    this.mapStore4 = mapStore4;
  }

  /**
   * Removes the key from the supplied key/value pair store. An empty key
   * clears the whole map.
   * {@inheritDoc}
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String targetMapName = ((String) callArgs[0]);
    final String variableKey = ((String) callArgs[1]);

    // An empty key clears the whole map and always returns 0, even if the map was already empty.
    if ("".equals(variableKey)) {
      this.mapStore4.clearMap(targetMapName);
      return new IntResult(0);
    } 

    final boolean return_var = this.mapStore4.removeValue(
      targetMapName, variableKey
    );
    
    // 0 when an entry was removed, -6 when the key was absent. Removing from an unknown map
    // creates it empty.
    return new IntResult((return_var) ? 0 : -6);
  }
}
