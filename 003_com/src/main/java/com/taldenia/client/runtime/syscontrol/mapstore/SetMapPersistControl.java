package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Provides control over the persistent status of the map.
 */
public class SetMapPersistControl extends BaseSysControl {
  private final MapStore mapStore6;

  /**
   * Creates a new {@link SetMapPersistControl} that will use the supplied
   * {@link MapStore}.
   * 
   * @param mapStore6  {@link MapStore} whose persistence settings will
   *                   be changed.
   */
  public SetMapPersistControl(final MapStore mapStore6) {
    // The second argument is declared with a different type from the first, and invoke reads it as
    // an Integer.
    super(
      21, 
      new int[] { 
        22, 
        21,
      }
    );

    this.mapStore6 = mapStore6;
  }

  /**
   * Marks the map as persistent or not, returning whether it was
   * persistent before.
   * 
   * {@inheritDoc}
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String variableName = (String) callArgs[0];
    // Only exactly 1 turns persistence on; any other value, such as 2, turns it off.
    final boolean newPersistValue = ((Integer) callArgs[1]).intValue() == 1;
    // Also creates the variable if it does not exist yet.
    final boolean oldPersistValue = mapStore6.setPersistent(variableName, newPersistValue);

    return new IntResult(oldPersistValue);
  }
}
