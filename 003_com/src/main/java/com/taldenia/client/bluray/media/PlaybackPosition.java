/*
 * Mutable holder for a playback location: a play item or a mark id, a time in milliseconds and an
 * optional start seek time. Setting the play item clears the mark and setting the mark clears the
 * play item, so at most one of the two is non-null.
 */
package com.taldenia.client.bluray.media;

public class PlaybackPosition
{
  private Integer playItem;
  private Integer markId;
  private int time = 0;
  private Integer startSeekTime;



  public Integer getStartSeekTime()
  {
    return startSeekTime;
  }



  public Integer getPlayItem()
  {
    return playItem;
  }



  public void setPlayItem(Integer playItem)
  {
    this.playItem = playItem;
    markId = null;
  }



  public Integer getMarkId()
  {
    return markId;
  }



  public void setMarkId(Integer markId)
  {
    this.markId = markId;
    playItem = null;
  }



  public int getTime()
  {
    return time;
  }



  public void setTime(int time)
  {
    this.time = time;
  }



  public void setStartSeekTime(Integer startSeekTime)
  {
    this.startSeekTime = startSeekTime;
  }



  /**
   * Unlike reset, this keeps the current time and clears only the location fields.
   */
  public void clearLocation()
  {
    playItem = null;
    markId = null;
    startSeekTime = null;
  }



  public void reset()
  {
    playItem = null;
    markId = null;
    time = 0;
    startSeekTime = null;
  }



  public String toString()
  {
    return super.toString() + ": playItem = " + playItem +
           ", markId = " + markId +
           ", time = " + time +
           ", startSeekTime = " + startSeekTime;

  }
}
