/*
 * Runnable that only calls releasePlayer on the given player, so a release can be queued like the
 * other tasks.
 */
package com.taldenia.client.bluray.media;

class ResetTask implements Runnable {

    private final BluRayMediaPlayer player;

    ResetTask(BluRayMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.releasePlayer();
    }
}
