/*
 * Converts between millisecond media times, scaled seconds and JMF Time values; for example,
 * scaleMillis(2500, 90) gives 225 and unscaleMillis(225, 90) gives 2500.
 */
package com.taldenia.client.bluray.media;

import javax.media.Time;

public class MediaTimeUtil
{
  private MediaTimeUtil()
  {
  }



  public static int scaleMillis(int mediaMillis, float scale)
  {
    return Math.round(((float)mediaMillis / 1000f) * scale);
  }



  public static int unscaleMillis(int scaledMillis, float scale)
  {
    return Math.round((((float)scaledMillis / scale) * 1000.0f));
  }



  public static Time toMediaTime(int playMediaTime)
  {
    return new Time(toNanos(playMediaTime));
  }



  private static long toNanos(int millis)
  {
    // The long literal makes the product a long, so 3,000,000 ms becomes 3,000,000,000,000 ns
    // without int overflow.
    return millis * 1000000L;
  }
}
