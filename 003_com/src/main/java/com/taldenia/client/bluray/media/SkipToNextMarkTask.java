/*
 * Skips forward one mark only while the player is started; otherwise the request is dropped, not
 * stored.
 */
package com.taldenia.client.bluray.media;

class SkipToNextMarkTask implements Runnable {

    private final BluRayMediaPlayer player;

    SkipToNextMarkTask(BluRayMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if(player.isStarted()) {
            BluRayMediaPlayer.getControls(player).getPlaybackControl().skipToNextMark(1);
        }
    }

}
