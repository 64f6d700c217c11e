package com.taldenia.client.runtime.dispatch.events;

/**
 * Takes engine events for the engine thread.
 */
public interface EventSink
{
	/**
	 * Queues the event for the engine thread to take.
	 */
	void post(Event event);
}
