/*
 * Runnable that jumps to a play item once the player has started. Before that, it only records the
 * item as the last mark in the player's position state.
 */
package com.taldenia.client.bluray.media;

class PlayItemSkipTask implements Runnable {
    private final int playItem;
    private final BluRayMediaPlayer player;

    PlayItemSkipTask(BluRayMediaPlayer player, int playItem) {
        this.player = player;
        this.playItem = playItem;
    }

    public void run() {
        if (player.isStarted()) {
            BluRayMediaPlayer.getControls(player).getPlaybackControl().skipToPlayItem(playItem);
        } else {
            BluRayMediaPlayer.getPositionState(player).setLastMark(new Integer(playItem));
        }
    }
}
