package com.taldenia.client.bluray.media;

import com.taldenia.client.runtime.resource.content.PlaylistRequest;

class PlaylistSwitchTask implements Runnable {

    private final PlaylistRequest request;
    private final PlaylistRequest previous;
    private final BluRayMediaPlayer player;

    PlaylistSwitchTask(BluRayMediaPlayer player, PlaylistRequest request, PlaylistRequest previous) {
        this.player = player;
        this.request = request;
        this.previous = previous;
    }

    @Override
    public void run() {
        // A newer request superseded this one, so switching now would start stale media.
        if(BluRayMediaPlayer.getPlaybackRequest(player) != request) { // the primary changed, abort
            return;
        }

        player.releasePlayer(); // release previous player, if there was one

        if(previous != null) {
            // Positions are reset only when a request was loaded before, so positions stored before
            // the first load survive.
            BluRayMediaPlayer.getPositionState(player).reset(); // reset start/end positions
        }

        // A null request means no more media, so completion is reported instead of starting.
        if (request == null) {
            // Indicate playback completion
            BluRayMediaPlayer.getPlatform(player).playbackCompleted();
        } else {
            if(player.startPlayback()) {
                BluRayMediaPlayer.getPsrAccess(player).apply(request.getPsrSettings());
                BluRayMediaPlayer.getPlatform(player).playbackStarted();
            }
        }
    }
}
