package com.taldenia.client.platform.core;

/**
 * Reasons a playback request fails; the code is what the script sees.
 */
public final class PlaybackError
{
    public static final PlaybackError OUT_OF_RANGE = new PlaybackError(1, "OutOfRange");

    private final int code;
    private final String name;

    /**
     * Private, so OUT_OF_RANGE is the only instance and comparing by identity is enough.
     */
    private PlaybackError(int code, String name)
    {
        this.code = code;
        this.name = name;
    }

    public int getCode()
    {
        return code;
    }

    public String toString()
    {
        return "PlaybackError[" + name + "]";
    }
}
