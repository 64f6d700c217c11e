/*
 * Playback listener created by TrackMediaPositionControl that writes the scaled media time into
 * one key of one map whenever a plane update passes its filters. The control keeps one listener
 * per map name in the shared listener table, finding it by map name, and reads getKey to remove
 * the tracked key before tracking another.
 */
package com.taldenia.client.runtime.syscontrol.mapstore;

import com.taldenia.client.bluray.media.MediaTimeUtil;
import com.taldenia.client.bluray.media.monitor.PlaybackListener;
import com.taldenia.client.bluray.media.playback.PlaybackState;

final class TrackPositionListener implements PlaybackListener {

  private final String mapName;
  private final String key;
  private final TrackMediaPositionControl owner;

  TrackPositionListener(final TrackMediaPositionControl owner,
          final String mapName,
          final String deltaVar) {
    this.owner   = owner;
    this.mapName = mapName;
    this.key     = deltaVar;
  }

  /**
   * Periodic playback position update notification.
   */
  public void onPlaneUpdate(final int    mediaTime,
                            final int    audioTime,
                            final int    videoTime,
                            final float scale,
                            final PlaybackState state) {

    // We just exit when there is nothing of interest to report. 
    if (state.isInactive()) return;
    // Zero media times are skipped, leaving the key at its last value or the initial "-1" the
    // control stored.
    if (mediaTime == 0) return;
    // When not -1, audioTime and videoTime bound the accepted range exclusively; with 2000 and
    // 8000, only times strictly between them, such as 4000, are written.
    if (audioTime != -1 && (mediaTime <= audioTime)) return;
    if (videoTime != -1 && (mediaTime >= videoTime)) return;

    // The value is the string form of MediaTimeUtil.scaleMillis(mediaTime, scale), held in memory
    // until the map is saved.
    TrackMediaPositionControl.getMapStore(this.owner).putValue(this.mapName,
                                  this.key,
                                  String.valueOf(MediaTimeUtil.scaleMillis(mediaTime, scale)));
  }
    
  public void onOpacityUpdate(final int    plane, 
                              final PlaybackState state) {

    // Ignore
  }

  public void onFullScreenUpdate(final boolean isFullscreen,
                                 final int     plane,
                                 final PlaybackState state) {

    // Ignore 
  }

  /**
   * Lets the control remove this key from the map when the listener is replaced or cleared.
   */
  String getKey() {
    return this.key;
  }
}
