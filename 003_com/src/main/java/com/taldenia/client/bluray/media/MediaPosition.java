/*
 * Keeps the start and end positions for the next playback. Start is split across PlaybackPosition
 * fields: mark id, play item, seek time and a fallback time. End and pending mark are volatile
 * ints where -1 means cleared. Tasks write into it while the player is not started, and getStart
 * reduces the fields to one value.
 */
package com.taldenia.client.bluray.media;

public class MediaPosition {
    private final PlaybackPosition start = new PlaybackPosition();

    private volatile int pendingMark = -1;
    private volatile int end = -1;

    /**
     * Returns -1 when a mark id or play item is set. Otherwise it returns the seek time if set,
     * else the fallback time, which gives 0 when that is 0.
     */
    public int getStart() {
        if (getFirstMark() == null && getLastMark() == null) {
            Integer mark = getMark();
            if (mark != null) {
                return mark.intValue();
            }
            int fallbackStart = getFallbackStart();
            if (fallbackStart != 0) {
                return fallbackStart;
            }
            return 0;
        }
        return -1;
    }

    public int getFallbackStart() {
        return start.getTime();
    }

    public Integer getFirstMark() {
        return start.getMarkId();
    }

    public Integer getLastMark() {
        return start.getPlayItem();
    }

    public Integer getMark() {
        return start.getStartSeekTime();
    }

    /**
     * A full reset; resetPendingMark instead clears only the location and pending mark and keeps
     * end.
     */
    public void reset() {
        start.reset();
        pendingMark = -1;
        end = -1;
    }

    public void resetPendingMark() {
        start.clearLocation();
        pendingMark = -1;
    }

    public void setMarkValue(final int time) {
        start.setTime(time);
    }

    public void setFirstMark(Integer mark) {
        start.setMarkId(mark);
    }

    public void setLastMark(Integer time) {
        start.setPlayItem(time);
    }

    public void setMarkObject(Integer time) {
        start.setStartSeekTime(time);
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setPendingMark(int mark) {
        this.pendingMark = mark;
    }

    public String toString() {
        return new StringBuffer()
                .append("MediaPosition[")
                    .append("start = ")
                    .append(start.toString())
                    .append(", ")
                    .append("end = ")
                    .append(end)
                .append("]")
                .toString();
    }

    public int getPendingMark() {
        return pendingMark;
    }
}
