/*
 * Receives title ids from TitleChangeRelay as titles start and stop.
 */
package com.taldenia.client.runtime;

public interface TitleListener {
  public void titleStarted(int id);
  public void titleStopped(int id);
}
