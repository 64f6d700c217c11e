package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.events.Event;
import com.taldenia.client.runtime.dispatch.events.EventSink;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.dispatch.loading.LoadRequest;
import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingDeque;

/**
 * Collects events and load requests in one queue for the dispatching thread.
 */
public class DispatchQueue implements EventSink, Listener {
	/**
	 * Events and load requests share one queue, so they are taken in the order they were added.
	 */
	private final LinkedBlockingDeque queue = new LinkedBlockingDeque();

	public void post(Event event) {
		queue.add(event);
	}

	public void submit(LoadRequest request) {
		queue.add(request);
	}

	/**
	 * A load request added this way is taken before everything already waiting.
	 */
	public void submitFirst(LoadRequest request) {
		this.queue.addFirst(request);
	}

	public void withdraw(LoadRequest request) {
		queue.remove(request);
	}

	/**
	 * Blocks until an item arrives; every added item must be a Dispatchable or this cast fails.
	 */
	public Dispatchable next() throws InterruptedException {
		return (Dispatchable) queue.take();
	}
}
