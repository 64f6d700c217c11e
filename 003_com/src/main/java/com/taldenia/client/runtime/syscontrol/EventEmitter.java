/*
 * Packs the event fields into a DataMessage and passes it straight to the stored MessageHandler's
 * handle method on the caller's thread; the handler is its only state.
 */
package com.taldenia.client.runtime.syscontrol;

import com.taldenia.client.runtime.messages.DataMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

public class EventEmitter {

  private final MessageHandler queue;

  public EventEmitter (final MessageHandler queue) {
    this.queue = queue;
  }

  public void emit (final int source,
                    final int sourceType,
                    final int eventType,
                    final int eventCode,
                    final String eventData) {
    // The Object cast selects the other overload. Without it the call would resolve back to this
    // method and recurse forever.
    emit(source, sourceType, eventType, eventCode, (Object)eventData);
  }

  public void emit (final int source,
                    final int sourceType,
                    final int eventType,
                    final int eventCode,
                    final Object eventData) {
    // The constructor takes the data first, then the source, source type, event type and event
    // code.
    final DataMessage event = new DataMessage(eventData,
                                             source,
                                             sourceType,
                                             eventType,
                                             eventCode);
    queue.handle(event);
  }
}
