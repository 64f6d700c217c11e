package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.client.runtime.syscontrol.SysControlLookup;

import java.util.HashMap;

/**
 * {@link SysControlLookup} implementation that registers the MapStore
 * {@link SysControl}s.
 */
public class ControlRegistry implements SysControlLookup {
  /**
   * Map name to active listener, shared by both track controls so each sees the listeners the
   * other registered.
   */
  private final HashMap trackListeners;

  private final MapStore mapStore;

  /**
   * Each control is built on its first lookup and cached, so later lookups of the same code return
   * the same instance.
   */
  private PutMapControl putControl;
  private GetMapControl getControl;
  private RemoveMapControl removeControl;
  private SetMapPersistControl persistControl;
  private TrackMediaPositionControl trackControl;
  private LoadMapControl loadControl;
  private SaveMapControl saveControl;
  private TrackAllMediaPositionControl trackAllControl;
  private final PlaybackPoller mediaSource;

  /**
   * Creates a new {@link ControlRegistry} that will use the supplied {@link MapStore}.
   * 
   * @param mediaSource Source of playback position notifications.
   * @param mapStore  {@link MapStore} instance that will back the {@link SysControl}s.
   */
  public ControlRegistry(final PlaybackPoller mediaSource, final MapStore mapStore) {
    this.mapStore = mapStore;
    this.mediaSource = mediaSource;
    this.trackListeners = new HashMap();
  }
  
  /**
   * Returns the {@link SysControl} associated with the supplied system 
   * control code.
   * 
   * @param sysControlCode  Code of the system control to return.
   *
   * @return  An {@link SysControl} instance associated with the supplied 
   *          control code, or null if the code is unknown.
   */
  public SysControl lookup(final int sysControlCode) {
    // Codes 15640 to 15647 each map to exactly one control class.
    switch (sysControlCode) {
      case 15640:
        if (putControl== null) putControl = new PutMapControl(this.mapStore);

        return putControl;
      
      case 15641:
        if (getControl == null) getControl = new GetMapControl(this.mapStore);
        
        return getControl;
      
      case 15642:
        if (removeControl == null) removeControl = new RemoveMapControl(this.mapStore);
        
        return removeControl;

      case 15643:
        if (persistControl  == null) persistControl = new SetMapPersistControl(this.mapStore);

        return persistControl;
      
      case 15644:
        // Both track controls receive the same poller and listener map.
        if (trackControl == null) trackControl = new TrackMediaPositionControl(
                                                         this.mapStore,
                                                         this.mediaSource,
                                                         this.trackListeners);

        return trackControl;
    
      case 15645:
        if (loadControl == null) loadControl = new LoadMapControl(this.mapStore);

        return loadControl;
    
      case 15646:
        if (saveControl == null) saveControl = new SaveMapControl(this.mapStore);
        
        return saveControl;
        
      case 15647:
        if (trackAllControl == null) trackAllControl = new TrackAllMediaPositionControl(
                                                               this.mapStore,
                                                               this.mediaSource, 
                                                               this.trackListeners);
        return trackAllControl;
    }

    // Any code outside 15640 to 15647 has no control.
    return null;
  }
}
