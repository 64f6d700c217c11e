/*
 * Runnable form of applyScaleAndPositionIfReady, so the call can be queued like the other player
 * tasks.
 */
package com.taldenia.client.bluray.media;

class PlayerStateTask implements Runnable {
    private final BluRayMediaPlayer player;

    PlayerStateTask(BluRayMediaPlayer player) {
        this.player = player;
    }

    public void run() {
        player.applyScaleAndPositionIfReady();
    }
}
