/*
 * Runnable that sets integer horizontal and vertical scales on the player's scale controller,
 * horizontal first. It fetches the controller anew for each call.
 */
package com.taldenia.client.bluray.media;

class ScaleTask implements Runnable {
    private final int horizontalScale;
    private final int verticalScale;
    private final BluRayMediaPlayer player;

    ScaleTask(BluRayMediaPlayer player, int horizontalScale, int verticalScale) {
        this.player = player;
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
    }

    public void run() {
        BluRayMediaPlayer.getScaleControllerOf(player).setHorizontalScale(horizontalScale);
        BluRayMediaPlayer.getScaleControllerOf(player).setVerticalScale(verticalScale);
    }
}
