package com.taldenia.client.bluray.media.state;

/**
 * Fixed set of playback states compared by identity; the private constructor means no other
 * instances exist.
 */
public final class MediaState
{
    public static final MediaState STOPPED = new MediaState("Stopped");
    public static final MediaState PLAYING_NORMAL = new MediaState("PlayingNormal");
    public static final MediaState PAUSED = new MediaState("Paused");
    public static final MediaState FAST_FORWARD = new MediaState("FastForward");
    public static final MediaState SLOW_FORWARD = new MediaState("SlowForward");
    public static final MediaState REVERSING = new MediaState("Reversing");
    /**
     * The three pending states are never given a TransitionTable in MediaController, so getState
     * there never returns them.
     */
    public static final MediaState STOP_PENDING = new MediaState("StopPending");
    public static final MediaState REVERSE_COMPLETE_STOP_PENDING = new MediaState("ReverseCompleteStopPending");
    public static final MediaState FORWARD_COMPLETE_STOP_PENDING = new MediaState("ForwardCompleteStopPending");
    private final String description;

    private MediaState(String description)
    {
        this.description = description;
    }

    /**
     * True for paused and for every scanning state, forward or reverse.
     */
    public boolean isPausedOrScanning()
    {
        return this == PAUSED || this == REVERSING || this == SLOW_FORWARD || this == FAST_FORWARD;
    }

    /**
     * True for every state except PLAYING_NORMAL, including the stopped and pending ones.
     */
    public boolean isNotPlayingNormal()
    {
        return !isPlayingNormal();
    }

    public boolean isPlayingNormal()
    {
        return this == PLAYING_NORMAL;
    }

    public boolean isPaused()
    {
        return this == PAUSED;
    }

    /**
     * True for normal play and for both forward scan speeds, never for reverse or pause.
     */
    public boolean isPlayingOrScanningForward()
    {
        return isPlayingNormal() || isScanningForward();
    }

    public boolean isScanningForward()
    {
        return this == SLOW_FORWARD || this == FAST_FORWARD;
    }

    public boolean isReversing()
    {
        return this == REVERSING;
    }

    public boolean isStopped()
    {
        return this == STOPPED;
    }

    public boolean isNotStopped()
    {
        return !isStopped();
    }

    public String toString()
    {
        return (new StringBuffer("MediaState[")).append(description).append("]").toString();
    }
}
