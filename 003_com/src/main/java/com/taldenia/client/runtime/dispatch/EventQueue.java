package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.events.Event;
import com.taldenia.client.runtime.dispatch.events.EventSink;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.ops.Operation;
import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingDeque;

/**
 * Collects events and load requests in one queue for the dispatching thread.
 */
public class EventQueue implements EventSink, Listener, MessageHandler {
	/**
	 * Events and load requests share one queue, so they are taken in the order they were added.
	 */
	private final LinkedBlockingDeque queue = new LinkedBlockingDeque();

	public void post(Event event) {
		// The deque is created with no capacity limit, so add does not block.
		queue.add(event);
	}

	public void putEvent(Operation request) {
		// Goes to the same tail as post, enqueue and handle.
		queue.add(request);
	}

	/**
	 * A load request added this way is taken before everything already waiting.
	 */
	public void enqueueFirst(Operation request) {
		this.queue.addFirst(request);
	}

	public void withdraw(Operation request) {
		// Removes only the first equal entry; an item already taken is not affected.
		queue.remove(request);
	}

	public void enqueue(Operation op) {
		queue.add(op);
	}

	/**
	 * Callers hand messages to both onAdded and handle, and operations to enqueue; each goes to the tail.
	 */
	public void onAdded(Dispatchable item) {
		queue.add(item);
	}

	public void handle(Message message) {
		queue.add(message);
	}

	public void handle(Dispatchable item) {
		queue.add(item);
	}

	/**
	 * Blocks until an item arrives; every added item must be a Dispatchable or this cast fails.
	 */
	public Dispatchable take() throws InterruptedException {
		return (Dispatchable) queue.take();
	}
}
