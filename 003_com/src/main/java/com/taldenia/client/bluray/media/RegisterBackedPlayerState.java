package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.media.playback.PlaybackSession;
import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.ui.MediaControl;

import org.bluray.system.RegisterAccess;

public class RegisterBackedPlayerState implements PlaybackStatus
{
  private final PlaybackSession source;

  //The media control supplying playback values, and the last rate set
  private volatile MediaControl playbackInfo;
  /**
   * The frame rate of the current request, passed to the poll listeners.
   */
  private volatile float rate;



  public RegisterBackedPlayerState(PlaybackSession source)
  {
    this.source = source;
  }



  public void setPlaybackInfo(MediaControl playbackInfo)
  {
    this.playbackInfo = playbackInfo;
  }



  public float getRate()
  {
    return rate;
  }



  public void setRate(float rate)
  {
    this.rate = rate;
  }

  public void apply(float psrSettings)
  {
    setRate(psrSettings);
  }



  /**
   * The fractional part of the rate is truncated, e.g. 1.5 reports 1.
   */
  public int getSpeed()
  {
    // playbackInfo must be set through setPlaybackInfo before this or the other
    // MediaControl-backed getters are called, or they throw NullPointerException.
    return (int)playbackInfo.getRate();
  }



  public PlaybackState getState()
  {
    return source.getPlaybackState();
  }



  public int getTime()
  {
    return playbackInfo.getMediaTime();
  }



  public int getWidth()
  {
    return playbackInfo.getStartTime();
  }



  public int getHeight()
  {
    return playbackInfo.getEndTime();
  }



  public int getOpacity()
  {
    return RegisterAccess.getInstance().getPSR(1);
  }



  public boolean isActive()
  {
    // Tests the top bit of register 2.
    return (RegisterAccess.getInstance().getPSR(2) & 0x80000000) != 0;
  }



  public int getThreshold()
  {
    // The low 12 bits of the same register, range 0 to 4095.
    return RegisterAccess.getInstance().getPSR(2) & 0xfff;
  }
}
