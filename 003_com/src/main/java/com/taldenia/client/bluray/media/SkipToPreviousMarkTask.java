/*
 * Skips back one mark only while the player is started; otherwise the request is dropped rather
 * than kept for later.
 */
package com.taldenia.client.bluray.media;

class SkipToPreviousMarkTask implements Runnable {
    private final BluRayMediaPlayer player;

    SkipToPreviousMarkTask(BluRayMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if(player.isStarted()) {
            BluRayMediaPlayer.getControls(player).getPlaybackControl().skipToPreviousMark(1);
        }
    }

}
