package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link TrackMediaPositionControl} allows the association of a key with 
 * the playback position of the current media. As playback progresses, the 
 * corresponding key value in the map is updated with the media time value. 
 */
public class TrackMediaPositionControl extends BaseSysControl {
  private final MapStore mapStore2;
  private final PlaybackPoller mediaSource;
  /**
   * The same listener map that TrackAllMediaPositionControl uses, keyed by map name.
   */
  private final Map trackListeners2; 

  /**
   * Creates a new {@link TrackMediaPositionControl} that will use the supplied
   * {@link MapStore} to store the position of the currently playing media.
   * 
   * @param mapStore2 {@link MapStore} instance that will back the {@link SysControl}.
   */
  public TrackMediaPositionControl(
    final MapStore mapStore2, 
    final PlaybackPoller poller,
    final HashMap trackListeners2) {
    super(
      22,
      new int[] {
        22,
        22,
      }
    );

    this.mapStore2 = mapStore2;
    this.mediaSource = poller;
    this.trackListeners2 = trackListeners2;
  }

  /**
   * Removes the current key to set the variable associated with a
   * second key. If the key is empty, the de-association of the current 
   * key alone is performed.
   * 
   * {@inheritDoc}
   */
  public ScriptResult invoke(
    final ObjectRegistry objectRegistry,
    final Object[] callArgs
  ) {
    final String targetMapName = ((String) callArgs[0]);
    final String variableKey = ((String) callArgs[1]);
    String oldVar = "";

    // If there is a pre-existing listener against the map, then we tidy 
    // up by removing it and removing any key in the associated
    // map that it maintains. 
    TrackPositionListener oldListener = (TrackPositionListener) this.trackListeners2.get(targetMapName);
    // The cast in the line above throws ClassCastException if TrackAllMediaPositionControl left a
    // MapTrackListener under this map name.
    if(oldListener != null) {
      oldVar = oldListener.getKey();
      this.mediaSource.removeListener(oldListener);
      this.trackListeners2.remove(targetMapName);
    } 
    // Runs even with no previous listener. Then oldVar is "", so only a key named "" is removed,
    // and an unknown map is created empty.
    this.mapStore2.removeValue(targetMapName, oldVar);

    // And now we add the new key to the map. 
    if (! "".equals(variableKey)) {
      // -1 is a placeholder until the listener's first accepted update.
      this.mapStore2.putValue(targetMapName, variableKey, String.valueOf(-1));
      TrackPositionListener posListener = new TrackPositionListener(
                                               this, 
                                               targetMapName, 
                                               variableKey);
      this.trackListeners2.put(targetMapName, posListener);
      // Registered with the poller only after it is stored in the map.
      this.mediaSource.addListener(posListener);
    } 
    
    // Returns the key that was previously tracked for this map, or "".
    return new StringResult(oldVar);
  }

  static MapStore getMapStore(final TrackMediaPositionControl control) {
    return control.mapStore2;
  }

}
