/*
 * Static helpers that convert between timecode strings, TimeCode values, frame counts and
 * milliseconds at a given frame rate in frames per second. frameRateOf derives such a rate from an
 * integer in thousandths. The NTSC helpers scale frame counts by 1.001 or by its inverse, but only
 * for rates in the bands that isNtscRate accepts; all other counts pass through unchanged.
 */
package com.draratro.client.timecode;

import com.taldenia.client.runtime.core.time.TimeCode;

import java.util.StringTokenizer;

/*
  Various methods for converting timecode / milliseconds / frames.
*/

public class TimeUtil {

  public static double millisToSeconds(int millis) {
    double seconds = millis / 1000.0;
    return seconds;
  }

  // Parse timecode (with leading zeros) to TimeCode object.
  public static TimeCode parseTimecode(String timecodeStr) {

    if (timecodeStr.trim().equals("")) {
      return null; // Invalid time code.
    }
    
    StringTokenizer values = new StringTokenizer(timecodeStr.trim(), ":;", false);
    if (values.countTokens() < 4) {
      // return null for invalid timecodes.
      return null;
    }
    
    try {
      int hour = parseTimeField(values.nextToken().trim());
      int minute = parseTimeField(values.nextToken().trim());
      int second = parseTimeField(values.nextToken().trim());
      int frame = parseTimeField(values.nextToken().trim());
      
      return new TimeCode(hour, minute, second, frame);
    } catch (Throwable t) {
      return null;
    }
  }

  // Convert frames to timecode rounded to whole seconds.
  public static TimeCode
  framesToTimecodeRounded(long frames, double frameRate) {
    // For example, 36 frames at 24 fps gives 1.5 s: the remainder of 12 frames is a fraction of
    // 0.5, so the result rounds up to 0:00:02 with frame 0. Hours are not wrapped at 24.
    double time = frames / frameRate;

    // Normal rounding.
    double fracSeconds = frames % frameRate;
    fracSeconds = fracSeconds / frameRate;

    int secondsOfDay = (int) time;
    if (fracSeconds >= 0.5) {
      secondsOfDay++;
    }
    
    int hour = secondsOfDay / 3600;
    int rest = secondsOfDay % 3600;
    int minute = rest / 60;
    int second = rest % 60;

    return new TimeCode(hour, minute, second, 0);
  }
  
  /**
   * Truncates at each step. For example, 90061 frames at 25 fps gives 1 h from 90000 frames, then
   * 0 min, 2 s and frame 11 from the remaining 61.
   */
  public static TimeCode framesToTimecode(long frames, double frameRate) {
    double time = frames;

    int hour = (int) (time / (3600 * frameRate));
    time %= (3600 * frameRate);
    int minute = (int) (time / (60 * frameRate));
    time %= (60 * frameRate);
    int second = (int) (time / frameRate);
    time %= frameRate;
    int frame = (int) time;

    return new TimeCode(hour, minute, second, frame);
  }

  /**
   * toNtscFrames and toNtscFramesAlt give the same result. For an NTSC-band rate the count is
   * multiplied by 1.001 and truncated, so 24000 becomes 24024; any other rate returns frames
   * unchanged.
   */
  public static long toNtscFrames(long frames, double frameRate) {
    return scaleNtscUp(frames, frameRate);
  }

  public static long toNtscFramesAlt(long frames, double frameRate) {
    return scaleNtscUp(frames, frameRate);
  }

  /**
   * Multiplies by the inverse of 1.001 and truncates toward zero, only for NTSC-band rates.
   */
  public static long fromNtscFrames(long frames, double frameRate) {
    return scaleNtscDown(frames, frameRate);
  }

  // Convert frames to milliseconds.
  public static long framesToMillis(long frameCount, double frameRate) {
    // Truncates: 1 frame at 23.976 fps is 41.708 ms and gives 41, while roundToFrame gives 42 for
    // the same input.
    return (long) (frameCount * 1000 / frameRate);
  }
  
  // Milliseconds at which a frame count is shown, rounded to the nearest millisecond.
  public static long roundToFrame(long frames, double frameRate) {
    return Math.round(frames * 1000.0 / frameRate);
  }

  // Frame rate from a script value in thousandths of a frame per second, e.g. 23976.
  public static double frameRateOf(int frameRate) {
    return frameRate / 1000.0;
  }

  // Convert milliseconds to frames.
  public static long millisToFrames(long milliSeconds, double frameRate) {
    // Truncates, so 1000 ms at 23.976 fps gives 23 frames.
    return (long) (milliSeconds * frameRate / 1000);
  }
  
  /**
   * Removes one leading zero before parsing, so 07 becomes 7. A non-numeric field makes parseInt
   * throw, and parseTimecode catches that.
   */
  private static int parseTimeField(String timeField)
      throws Throwable {
    if (timeField == null) {
      throw new Throwable("invalid string");
    }
    
    // Strip one leading zero.
    if (timeField.length() > 1 && timeField.charAt(0) == '0') {
      return Integer.parseInt(timeField.substring(1));
    }
    
    return Integer.parseInt(timeField);
  }

  private static long scaleNtscUp(long frames, double frameRate) {
    if (isNtscRate(frameRate)) {
      return (long) (frames * 1.001);
    }
    return frames;
  }

  private static long scaleNtscDown(long frames, double frameRate) {
    if (isNtscRate(frameRate)) {
      return (long) (frames * 0.999000999000999);
    }
    return frames;
  }

  /**
   * Accepts rates from 23.976 up to but not including 24, and from 29.97 up to but not including
   * 30. So 23.976 and 29.97 match, while 24.0 and 25.0 do not.
   */
  private static boolean isNtscRate(double frameRate) {
    if ((frameRate < 24) && (frameRate >= 23.976)) {
      return true;
    }
    if ((frameRate < 30)  && (frameRate >= 29.97)) {
      return true;
    }
    return false;
  }

}
