/*
 * Runnable that hands a new video plane resource fit to the player's scale controller.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.runtime.dispatch.layout.ResourceFit;

class ResourceFitTask implements Runnable {
    private final ResourceFit resourceFit;
    private final BluRayMediaPlayer player;

    ResourceFitTask(BluRayMediaPlayer player, ResourceFit resourceFit) {
        this.player = player;
        this.resourceFit = resourceFit;
    }

    public void run() {
        // The fit is applied even while playing; the warning only notes that it shows once media
        // restarts.
        if (player.isPlaying()) {
            BluRayMediaPlayer.getLog().warn("Media is currently playing,"
                + " so the request to change VideoPlaneResourceFit to " + resourceFit
                + " will not take effect until media is restarted");
        }
        BluRayMediaPlayer.getScaleControllerOf(player).setResourceFit(resourceFit);
    }
}
