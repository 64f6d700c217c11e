/*
 * Seeks to a time within the allowed range. When started it sets the clock's media time; otherwise
 * the time is stored as the seek time, which getStart returns when no mark id or play item is set.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.platform.core.PlaybackError;

class SeekToTimeTask implements Runnable {
    private final int time;
    private final BluRayMediaPlayer player;

    SeekToTimeTask(BluRayMediaPlayer player, int time) {
        this.player = player;
        this.time = time;
    }

    @Override
    public void run() {
        // A time below the start or above the seek target is reported as an OUT_OF_RANGE failure,
        // and nothing is stored.
        if(time < BluRayMediaPlayer.getStartTimeOrZero(player) || time > BluRayMediaPlayer.getSeekTarget(player)) { // check time bounds
            BluRayMediaPlayer.getPlatform(player).playbackFailed(PlaybackError.OUT_OF_RANGE);
        } else {
            if(player.isStarted()) {
                player.setClockMediaTime(MediaTimeUtil.toMediaTime(time));
            } else {
                BluRayMediaPlayer.getPositionState(player).setMarkObject(new Integer(time));
            }
        }
    }
}
