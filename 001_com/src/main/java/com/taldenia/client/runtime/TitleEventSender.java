/*
 * Turns title callbacks into messages on a MessageSink: code 1101 for onTitleStarting and 1100 for
 * onTitleStopping, each carrying the title number, with stop messages held back until a start has
 * been seen.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.runtime.core.messaging.Message;
import com.taldenia.client.runtime.core.messaging.MessageSink;

public class TitleEventSender implements TitleListener {

	private final MessageSink eventQueue;

	private boolean titleActive;

	public TitleEventSender(MessageSink eventQueue) {
		this.eventQueue = eventQueue;
	}

	public void onTitleStopping(int titleNumber) {
        // Nothing is sent until onTitleStarting has been received once.
        if (!titleActive) return;
		eventQueue.add(new Message(1100, titleNumber));
	}

	public void onTitleStarting(int titleNumber) {
        titleActive = true;
        eventQueue.add(new Message(1101, titleNumber));
	}

}
