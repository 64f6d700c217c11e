package com.taldenia.client.bluray.media;

import com.taldenia.client.runtime.resource.content.PlaylistRequest;

class PlaylistSwitchTask implements Runnable {

    private final PlaylistRequest expected;
    private final PlaylistRequest next;
    private final BluRayMediaPlayer player;

    PlaylistSwitchTask(BluRayMediaPlayer player, PlaylistRequest expected, PlaylistRequest next) {
        this.player = player;
        this.expected = expected;
        this.next = next;
    }

    @Override
    public void run() {
        // A newer request superseded this one, so switching now would start stale media.
        if(BluRayMediaPlayer.getPlaybackRequest(player) != expected) { // the primary changed, abort
            return;
        }

        player.releasePlayer(); // release previous player, if there was one

        if(next != null) {
            // Positions are reset only when a next player exists, so stored positions survive a
            // switch to nothing.
            BluRayMediaPlayer.getPositionState(player).reset(); // reset start/end positions
        }

        // A null request means no more media, so completion is reported instead of starting.
        if (expected == null) {
            // Indicate playback completion
            BluRayMediaPlayer.getPlatform(player).playbackCompleted();
        } else {
            if(player.startPlayback()) {
                BluRayMediaPlayer.getPsrAccess(player).apply(expected.getPsrSettings());
                BluRayMediaPlayer.getPlatform(player).playbackStarted();
            }
        }
    }
}
