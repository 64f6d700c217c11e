/*
 * Starts playback of the current request at the given rate. It does nothing with no request or a
 * stopped state, and only refreshes the rate when already playing. Otherwise the layer count read
 * from the catalog for the locator's playlist decides whether a stored start position is used. It
 * then starts the player, resets and applies the video geometry, installs listeners, starts the
 * listener registry and sets the rate. The pending mark is cleared in every case past the early
 * returns.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.media.playback.PlaybackState;

import org.bluray.net.BDLocator;

class StartPlaybackTask implements Runnable {

    private final float rate;
    private final BluRayMediaPlayer player;

    StartPlaybackTask(BluRayMediaPlayer player, float rate) {
        this.player = player;
        this.rate = rate;
    }

    @Override
    public void run() {
        final PlaybackState state = BluRayMediaPlayer.getPlaybackStateOf(player).getState();

        if (BluRayMediaPlayer.getPlaybackRequest(player) == null || state.isStopped()) { // can't start what is stopped
            return;
        } else if(state.isPlaying()) { // already playing, just refresh the rate
            BluRayMediaPlayer.refreshNormalRate(player);
            return;
        }

        int playlistId = -1;

        try {
            playlistId = new BDLocator(BluRayMediaPlayer.getPlaybackRequest(player).getLocator()).getPlayListId();
        } catch (Exception e) {
            BluRayMediaPlayer.getLog().error("Unable to get playlist ID", e);
        }

        // Stays 1 when the playlist id or layer count cannot be read, so the stored start position
        // is still used.
        int playbackType = 1;
        if (playlistId >= 0) {
            try {
                playbackType = (BluRayMediaPlayer.getScaleControllerOf(player).getPlaylistMetadata().getLayerCount(playlistId));
            } catch (Exception e) {
                BluRayMediaPlayer.getLog().error("Unable to get playbackType", e);
            }
        }

        try {
            if(player.startPlayback()) {
                BluRayMediaPlayer.getScaleControllerOf(player).resetScaleAndPosition();
                player.applyScaleAndPositionIfReady();

                int start = -1;

                // Only a count below 2 uses the stored start; for 2 or more start stays -1, and
                // only a count of 3 logs.
                if (playbackType < 2) { // use start position if provided
                    start = BluRayMediaPlayer.getPositionState(player).getStart();
                } else if (playbackType == 3) { // shuffle: start from scratch
                    BluRayMediaPlayer.getLog().debug("Starting playlist at 0 due to playlist name ending in \"shuffle\": " + BluRayMediaPlayer.getScaleControllerOf(player).getPlaylistMetadata().getName(playlistId));
                }

                // start is -1 unless getStart supplied a value, and getStart itself can return -1.
                player.startAt(start);                        // Start player at stored position (if any).
                player.installDefaultListeners();

                BluRayMediaPlayer.getListenerRegistry(player).start();
                BluRayMediaPlayer.getPlaybackStateOf(player).markStartAttempted();

                player.applyScaleAndPositionIfReady();
                player.setClockRate(rate);

            }
        } catch (Exception e) {
            BluRayMediaPlayer.getLog().error("Exception while attempting to start media playback", e);
        } catch (final Throwable t) {
            BluRayMediaPlayer.getLog().error("Error while attempting to start media playback", t);
        } finally {
            // Runs after errors and when startPlayback returns false, so a pending mark never
            // outlives a start attempt.
            BluRayMediaPlayer.getPositionState(player).resetPendingMark();
        }
    }
}
