/*
 * Runnable that only releases the player's resources and leaves its locator and playback request
 * in place.
 */
package com.taldenia.client.bluray.media;

class PlayerRefreshTask implements Runnable {
    private final BluRayMediaPlayer player;

    PlayerRefreshTask(BluRayMediaPlayer player) {
        this.player = player;
    }

    public void run() {
        BluRayMediaPlayer.releaseResourcesOf(player);
    }
}
