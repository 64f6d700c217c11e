package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link TrackAllMediaPositionControl} is a variant of 
 * {@link TrackMediaPositionControl} that removes the track listeners of 
 * all maps before tracking a new key, whereas 
 * {@link TrackMediaPositionControl} only replaces the listener of the given map. 
 */
public class TrackAllMediaPositionControl extends BaseSysControl {
  private final MapStore mapStore5;
  private final PlaybackPoller mediaSource;
  /**
   * The same listener map that TrackMediaPositionControl uses, keyed by map name.
   */
  private final Map trackListeners3; 

  /**
   * Creates a new {@link TrackAllMediaPositionControl} that will use the supplied
   * {@link MapStore} to store the position of the currently playing media.
   * 
   * @param mapStore5 {@link MapStore} instance that will back the {@link SysControl}.
   */
  public TrackAllMediaPositionControl(
    final MapStore mapStore5, 
    final PlaybackPoller poller,
    final HashMap trackListeners3) {
    super(
      22,
      new int[] {
        22,
        22,
      }
    );

    this.mapStore5 = mapStore5;
    this.mediaSource = poller;
    this.trackListeners3 = trackListeners3;
  }

  /**
   * Adds the key that will maintain the rendering position of the 
   * currently played media.
   * 
   * {@inheritDoc}
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String mapName = ((String) callArgs[0]);
    final String variableKey = ((String) callArgs[1]);
    // Holds the key of the last listener removed, or "" if there was none.
    String oldVariableKey = "";

    // Remove every pre-existing listener and the key that it maintains.
    Collection activeListeners = this.trackListeners3.values();
    
    Iterator iterator = activeListeners.iterator();
    while (iterator.hasNext()) {
      final Object activeListener = iterator.next();
      // The shared map may also hold TrackPositionListener entries, which this check filters out.
      if(activeListener instanceof MapTrackListener) {
        MapTrackListener activeTrackListener = (MapTrackListener) activeListener;
        
        oldVariableKey = activeTrackListener.getKey();
        Log.logDefault("MapTrackMediaPosition: Removing listener for map \"" 
                       + activeTrackListener.getMapName()
                       + "\" and removing key \"" + oldVariableKey +"\"");
        this.mediaSource.removeListener(activeTrackListener);
        this.mapStore5.removeValue(activeTrackListener.getMapName(), oldVariableKey);
      }
    }
    // Clearing happens after the loop because removing entries during iteration over values()
    // would throw ConcurrentModificationException.
    this.trackListeners3.clear();

    // And now we add the new key to the map. 
    if (! "".equals(variableKey)) {
      // -1 is a placeholder until the listener's first accepted update.
      this.mapStore5.putValue(mapName, variableKey, String.valueOf(-1));
      MapTrackListener posListener = new MapTrackListener(
                                                  this, 
                                                  mapName, 
                                                  variableKey);
      this.trackListeners3.put(mapName, posListener);

      // The listener is stored in the map before it is registered with the poller.
      this.mediaSource.addListener(posListener);
    } 
    
    return new StringResult(oldVariableKey);
  }

  /**
   * Gives the listener access to the store without exposing the field.
   */
  static MapStore getMapStore(final TrackAllMediaPositionControl control) {
    return control.mapStore5;
  }
}
