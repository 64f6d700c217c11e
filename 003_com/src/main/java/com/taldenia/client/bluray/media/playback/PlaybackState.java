/*
 * Fixed set of playback states compared by identity. The private constructor means only these
 * constants exist, and the predicate methods group them for the session and its listeners.
 */
package com.taldenia.client.bluray.media.playback;

public final class PlaybackState
{
    public static final PlaybackState INACTIVE = new PlaybackState("Inactive");
    public static final PlaybackState PLAYING_NORMAL = new PlaybackState("PlayingNormal");
    public static final PlaybackState PAUSED = new PlaybackState("Paused");
    public static final PlaybackState FAST_FORWARD = new PlaybackState("FastForward");
    public static final PlaybackState SLOW_FORWARD = new PlaybackState("SlowForward");
    public static final PlaybackState REVERSING = new PlaybackState("Reversing");
    /**
     * A start was asked for and has not been seen yet.
     */
    public static final PlaybackState STARTING = new PlaybackState("Starting");
    /**
     * The player was closed; nothing starts until a new player is prefetched.
     */
    public static final PlaybackState STOPPED = new PlaybackState("Stopped");
    public static final PlaybackState STOP_PENDING = new PlaybackState("StopPending");
    public static final PlaybackState REVERSE_COMPLETE_STOP_PENDING = new PlaybackState("ReverseCompleteStopPending");
    public static final PlaybackState FORWARD_COMPLETE_STOP_PENDING = new PlaybackState("ForwardCompleteStopPending");
    private final String description;

    private PlaybackState(String description)
    {
        this.description = description;
    }

    public boolean isPausedOrScanning()
    {
        return this == PAUSED || this == REVERSING || this == SLOW_FORWARD || this == FAST_FORWARD;
    }

    /**
     * True for every state except PLAYING_NORMAL, so STARTING and INACTIVE count as suspended.
     */
    public boolean isSuspended()
    {
        return !isPlayingNormally();
    }

    public boolean isPlayingNormally()
    {
        return this == PLAYING_NORMAL;
    }

    public boolean isPaused()
    {
        return this == PAUSED;
    }

    public boolean isPlayingOrScanningForward()
    {
        return isPlayingNormally() || isScanningForward();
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

    /**
     * True for every state but STOPPED, INACTIVE included.
     */
    public boolean isNotStopped()
    {
        return !isStopped();
    }

    /**
     * True from the start of playback until it ends, whatever the rate, pause included.
     */
    public boolean isPlaying()
    {
        return isPlayingNormally() || isPausedOrScanning();
    }

    /**
     * True for INACTIVE, STARTING, STOPPED and the three pending states.
     */
    public boolean isInactive()
    {
        return !isPlaying();
    }

    public boolean isRunning()
    {
        return isPlaying();
    }

    /**
     * True only for STARTING, which is also inactive, so this is not the negation of isInactive.
     */
    public boolean isActive()
    {
        return this == STARTING;
    }

    /**
     * The description is used only here.
     */
    public String toString()
    {
        return (new StringBuffer("PlaybackState[")).append(description).append("]").toString();
    }
}
