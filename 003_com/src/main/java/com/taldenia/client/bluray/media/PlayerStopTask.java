/*
 * Runnable that releases the player's resources, then clears its locator holder and sets its
 * playback request to null.
 */
package com.taldenia.client.bluray.media;

class PlayerStopTask implements Runnable {
    private final BluRayMediaPlayer player;

    PlayerStopTask(BluRayMediaPlayer player) {
        this.player = player;
    }

    public void run() {
        BluRayMediaPlayer.releaseResourcesOf(player);
        BluRayMediaPlayer.getLocatorHolder(player).clear();
        BluRayMediaPlayer.setPlaybackRequestOf(player, null);
    }
}
