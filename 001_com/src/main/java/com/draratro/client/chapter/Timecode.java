/*
 * Static helpers convert between timecode values, frame counts and milliseconds: parse reads an
 * h:m:s:f string, the fromFrameCount methods split a frame count into fields, and the NTSC pair
 * scales counts by 1.001 only when isNtscRate matches the frame rate.
 */
package com.draratro.client.chapter;

import java.util.StringTokenizer;

import com.taldenia.client.runtime.core.value.TimecodeValue;

/**
 * Represents a Timecode utility class.
 */
public class Timecode {

    public static double millisToSeconds(int milis) {

        // Example: 1500 ms gives 1.5 seconds.
        return (double)milis / 1000.0d;

    }

    /*
     * parse a timecode string (h:m:s:f) into a timecode value
     */
    public static TimecodeValue parse(String timecode) {

        if (timecode.trim().equals(""))
            return null;

        StringTokenizer st = new StringTokenizer(timecode.trim(), ":;", false);
        // Either ':' or ';' separates fields; fewer than four gives null, and tokens past the
        // fourth are ignored.
        if (st.countTokens() < 4)
            return null;

        try
        {
            int h = parseField(st.nextToken().trim());
            int m = parseField(st.nextToken().trim());
            int s = parseField(st.nextToken().trim());
            int f = parseField(st.nextToken().trim());
            return new TimecodeValue(h, m, s, f);
        }
        catch(Throwable t) {
            // Any field that is not a number turns into null rather than an exception.
            return null;
        }
    }//end parse

    public static TimecodeValue fromFrameCount(long countFrames, double frameRate)
    {
        // Example at 25 fps, 1530 frames: 0 hours with 1530 left, 1 minute with 30 left, then 1
        // second and 5 frames, giving 0:1:1:5.
        int h = (int)((double)countFrames / (3600d * frameRate));

        double frameCountRemaining =
            (double)countFrames % (3600d * frameRate);

        int m = (int)(frameCountRemaining / (60d * frameRate));

        frameCountRemaining =
            frameCountRemaining % (60d * frameRate);

        int s = (int)(frameCountRemaining / (1d * frameRate));
        int f = (int)(frameCountRemaining % (1d * frameRate));

        return new TimecodeValue(h, m, s, f);
    }

    /**
     * Converts a frame count to a timecode with h,m,s only
     * Used to display a human readable time for a position in a clip.
     * Will round to the nearest second.
     */
    public static TimecodeValue fromFrameCountRounded( long countFrames, double frameRate )
    {
        // convert frame count to seconds
        double wholeSeconds = countFrames / frameRate;

        // Example at 25 fps, 1537 frames: 61.48 seconds with remainder 12, and 12/25 = 0.48 rounds
        // down to 61, giving 0:1:1:0; 1538 frames rounds up to 62.
        double remainder = countFrames % frameRate;

        // round to nearest second
        double remainderSeconds = remainder / frameRate;
        if(remainderSeconds >= 0.5)
            wholeSeconds = (int)wholeSeconds + 1;
        else
            wholeSeconds = (int)wholeSeconds;

        // dissect value and construct return object
        int h = (int)wholeSeconds / 3600;
        int temp = (int)wholeSeconds % 3600;
        int m = temp / 60;
        int s = temp % 60;
        int f = 0;
        return new TimecodeValue(h, m, s, f);
    }//end fromFrameCountRounded

    public static long toNtscFrames(long frameCount, double frameRate) {
        // Same result as toNtscFrameCount; both delegate to applyNtscRate.
        return applyNtscRate(frameCount, frameRate);
    }


    public static long toNtscFrameCount(long frameCount, double frameRate) {
        return applyNtscRate(frameCount, frameRate);
    }


    public static long fromNtscFrames(long ntscFrameCount, double frameRate)
    {
        return removeNtscRate(ntscFrameCount , frameRate);

    }


    public static long framesToMillis(long frameCount, double frameRate)
    {
        // Example: 50 frames at 25 fps gives 2000 ms; the result is truncated.
        return (long)(((long)frameCount * 1000L) / frameRate);
    }


    public static long millisToFrames(long millisCount, double frameRate)
    {
        // Example: 2000 ms at 25 fps gives 50 frames.
        return (long)(((double)millisCount * frameRate) / 1000d);
    }

    private static int parseField(String field) throws Throwable
    {
        if(field == null)
            throw new Throwable("invalid string");

        // A single leading zero is dropped, so "07" parses as 7 and "0" stays "0".
        if(field.length() > 1 && field.charAt(0) == '0')
            return Integer.parseInt(field.substring(1)); // remove leading zero
        else
            return Integer.parseInt(field);
    }//end parseField


     private static long applyNtscRate(long q, double frameRate) {

        final double ntscTimeFactor = 1.001;

        long ntscQ;

        // Example: 1000 frames at 29.97 fps become 1001, truncated toward zero; at 25 fps the
        // count is returned unchanged.
        if (isNtscRate(frameRate))
            ntscQ = (long)(((double)q * ntscTimeFactor));
        else
            ntscQ = q;

        return ntscQ;
    }


    private static long removeNtscRate(long q, double frameRate) {

        final double notNtscTimeFactor = 0.999000999000999; // = 1 / 1.001

        long ntscQ;

        // Multiplying by the reciprocal reverses applyNtscRate, with the product truncated to a
        // long.
        if (isNtscRate(frameRate))
            ntscQ = (long)(((double)q * notNtscTimeFactor));
        else
            ntscQ = q;

        return ntscQ;
    }

    /**
     * Matches only rates in [23.976, 24) and [29.97, 30); 24, 25 and 30 return false.
     */
    private static boolean isNtscRate(double frameRate) {
        // check framerate to see if it is NTSC or NTSC Drop frame

        if ( frameRate < 24 && frameRate >= 23.976) {  // 23.976
            return true;
        }
        else if ( frameRate < 30 && frameRate >= 29.97) { // 29.97
            return true;
        }
        return false;
    }
}
