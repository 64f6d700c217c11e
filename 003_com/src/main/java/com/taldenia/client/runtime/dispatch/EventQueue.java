package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.events.Event;
import com.taldenia.client.runtime.dispatch.events.EventSink;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.ops.Operation;

import edu.emory.mathcs.backport.java.util.concurrent.LinkedBlockingDeque;

/**
 * The engine's queue: any thread adds messages, operations and events; the engine thread takes
 * them one at a time. Items go to the tail, except those given to onRemoved, which go to the
 * head so that they are taken before everything already waiting (used to quit).
 */
public class EventQueue implements MessageHandler, Listener, EventSink
{
	private final LinkedBlockingDeque queue = new LinkedBlockingDeque();

	public void handle(final Message message)
	{
		handle((Dispatchable) message);
	}

	public void handle(final Dispatchable item)
	{
		queue.add(item);
	}

	public void onAdded(final Operation op)
	{
		handle(op);
	}

	public void onAdded(final Dispatchable item)
	{
		handle(item);
	}

	public void onRemoved(final Operation op)
	{
		queue.addFirst(op);
	}

	public void putEvent(final Operation op)
	{
		handle(op);
	}

	public void post(final Event event)
	{
		handle(event);
	}

	/**
	 * Blocks until an item is waiting.
	 */
	public Dispatchable take() throws InterruptedException
	{
		return (Dispatchable) queue.take();
	}
}
