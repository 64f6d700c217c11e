/*
 * When the player is started, jumps to the mark through the playback control. Otherwise the mark
 * is stored as the position state's first mark, after which getStart returns -1.
 */
package com.taldenia.client.bluray.media;

class SeekToMarkTask implements Runnable {

    private final int mark;
    private final BluRayMediaPlayer player;

    SeekToMarkTask(BluRayMediaPlayer player, int mark) {
        this.player = player;
        this.mark = mark;
    }

    @Override
    public void run() {
        if(player.isStarted()) {
            BluRayMediaPlayer.getControls(player).getPlaybackControl().skipToMark(mark);
        } else {
            BluRayMediaPlayer.getPositionState(player).setFirstMark(new Integer(mark));
        }
    }
}
