package com.taldenia.client.bluray.media.playback;

/**
 * Fixed set of playback states compared by identity. INACTIVE is a loaded player that has not
 * started (or has ended); STOPPED is a closed player, which cannot be started again.
 */
public final class PlaybackState
{
    public static final PlaybackState INACTIVE = new PlaybackState("Inactive");
    public static final PlaybackState STARTING = new PlaybackState("Starting");
    public static final PlaybackState PLAYING_NORMAL = new PlaybackState("PlayingNormal");
    public static final PlaybackState PAUSED = new PlaybackState("Paused");
    public static final PlaybackState FAST_FORWARD = new PlaybackState("FastForward");
    public static final PlaybackState SLOW_FORWARD = new PlaybackState("SlowForward");
    public static final PlaybackState REVERSING = new PlaybackState("Reversing");
    public static final PlaybackState STOPPED = new PlaybackState("Stopped");

    private final String description;

    private PlaybackState(String description)
    {
        this.description = description;
    }

    /**
     * True from the start of playback until it ends, whatever the rate, pause included.
     */
    public boolean isPlaying()
    {
        return isPlayingNormally() || this == PAUSED || isSeekable() || this == SLOW_FORWARD || this == FAST_FORWARD;
    }

    public boolean isPlayingNormally()
    {
        return this == PLAYING_NORMAL;
    }

    /**
     * True for every state except normal play.
     */
    public boolean isSuspended()
    {
        return !isPlayingNormally();
    }

    public boolean isPaused()
    {
        return this == PAUSED;
    }

    /**
     * True while playing in reverse, towards the start.
     */
    public boolean isSeekable()
    {
        return this == REVERSING;
    }

    /**
     * A start was asked for and has not been reported yet.
     */
    public boolean isActive()
    {
        return this == STARTING;
    }

    public boolean isInactive()
    {
        return !isPlaying();
    }

    /**
     * The player clock is started.
     */
    public boolean isRunning()
    {
        return isPlaying();
    }

    public boolean isStarted()
    {
        return isPlaying();
    }

    public boolean isStopped()
    {
        return this == STOPPED;
    }

    public String toString()
    {
        return "PlaybackState[" + description + "]";
    }
}
