/*
 * Runnable that, when run, passes one stored horizontal and vertical offset pair to the scale
 * controller that the player exposes.
 */
package com.taldenia.client.bluray.media;

class OffsetTask implements Runnable {
    private final int horizontalOffset;
    private final int verticalOffset;
    private final BluRayMediaPlayer player;

    OffsetTask(BluRayMediaPlayer player, int horizontalOffset, int verticalOffset) {
        this.player = player;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

    public void run() {
        BluRayMediaPlayer.getScaleControllerOf(player).setOffset(horizontalOffset, verticalOffset);
    }
}
