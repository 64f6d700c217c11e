package com.taldenia.client.runtime.core.time;

/**
 * A time code hours:minutes:seconds:frames. Frames count at the nominal (whole) rate of the
 * video, so 23.976 fps counts 24 frames a second and 29.97 fps counts 30.
 */
public class TimeCode implements Comparable
{
    private final int hours;
    private final int minutes;
    private final int seconds;
    private final int frames;

    public TimeCode(int hours, int minutes, int seconds, int frames)
    {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.frames = frames;
    }

    public int getHours()
    {
        return hours;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public int getSeconds()
    {
        return seconds;
    }

    public int getFrames()
    {
        return frames;
    }

    /**
     * Frames from zero at the given rate, e.g. 00:00:01:12 at 23.976 fps gives 36.
     */
    public long toFrames(double frameRate)
    {
        // Long arithmetic, so large hour values cannot overflow int before frames are added.
        long wholeSeconds = hours * 3600L + minutes * 60L + seconds;
        // Rounding gives the nominal frames per second, e.g. 29.97 counts 30 and 23.976 counts 24.
        return wholeSeconds * Math.round(frameRate) + frames;
    }

    public long toFrameCount(double frameRate)
    {
        return toFrames(frameRate);
    }

    /**
     * Milliseconds of playback at the given frame rate, e.g. 00:00:01:00 at 23.976 fps gives 1001.
     */
    public long toPlaybackTime(double frameRate)
    {
        // Divides by the true rate, so nominal time stretches: one hour of frames at 23.976 is
        // 86400 frames, which gives 3603604 ms.
        return Math.round(toFrames(frameRate) * 1000.0 / frameRate);
    }

    public int compareTo(Object other)
    {
        // Throws ClassCastException for anything that is not a TimeCode.
        TimeCode tc = (TimeCode)other;
        // Fields are compared from hours down, and the first one that differs decides the order.
        int diff = hours - tc.hours;
        if(diff == 0)
        {
            diff = minutes - tc.minutes;
        }
        if(diff == 0)
        {
            diff = seconds - tc.seconds;
        }
        if(diff == 0)
        {
            diff = frames - tc.frames;
        }
        return diff;
    }

    public boolean equals(Object other)
    {
        return other instanceof TimeCode && compareTo(other) == 0;
    }

    public int hashCode()
    {
        // Equal time codes give equal hashes. Multiplying by 100 keeps frames apart from seconds
        // while frames stay below 100.
        return ((hours * 60 + minutes) * 60 + seconds) * 100 + frames;
    }

    public String toString()
    {
        return pad(hours) + ":" + pad(minutes) + ":" + pad(seconds) + ":" + pad(frames);
    }

    private static String pad(int value)
    {
        // Single digits get a leading zero, so 1:2:3:4 prints as 01:02:03:04.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
