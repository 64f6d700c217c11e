/*
 * Turns title changes into AmountMessages: 1101 for each stop and 1100 for starts, with starts
 * dropped until the first stop. For example, start(2) is ignored, while stop(2) followed by
 * start(3) posts both.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

public class EventTitleListener implements TitleListener {

  private final MessageHandler queue;
  /** title starts are reported only after the first title stop */
  private boolean titleActive;

  public EventTitleListener(MessageHandler queue) {
    this.queue = queue;
  }
  
  public void titleStarted(int id) {
    if (!titleActive) {
      return;
    }
    queue.handle(new AmountMessage(1100, id));
  }

  public void titleStopped(int id) {
    titleActive = true;
    queue.handle(new AmountMessage(1101, id));
  }
}
