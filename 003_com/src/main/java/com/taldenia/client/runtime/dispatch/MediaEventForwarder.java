/*
 * Adapts platform MediaListener callbacks one to one, and each callback posts exactly one matching
 * event to the sink. No state changes after construction, so every callback simply builds a new
 * event from its arguments and the source id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.media.MediaError;
import com.taldenia.client.platform.media.MediaListener;
import com.taldenia.client.runtime.dispatch.events.EventSink;
import com.taldenia.client.runtime.dispatch.events.media.MediaClosedEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaEndedEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaErrorEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaPausedEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaPositionEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaResumedEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaStartedEvent;
import com.taldenia.client.runtime.dispatch.events.media.MediaStoppedEvent;

/**
 * Turns platform media callbacks into events for the given source id.
 */
public class MediaEventForwarder implements MediaListener {
	private final EventSink sink;
	/**
	 * Fixed at construction and carried by every posted event, so each forwarder speaks for one
	 * source.
	 */
	private final int sourceId;

	public MediaEventForwarder(EventSink sink, int sourceId) {
		this.sink = sink;
		this.sourceId = sourceId;
	}

	public void onStarted() {
		sink.post(new MediaStartedEvent(sourceId));
	}

	public void onStopped() {
		sink.post(new MediaStoppedEvent(sourceId));
	}

	public void onPaused() {
		sink.post(new MediaPausedEvent(sourceId));
	}

	public void onResumed() {
		sink.post(new MediaResumedEvent(sourceId));
	}

	public void onPositionChanged(int first, int second) {
		// Both position values pass through unchanged and in the same order.
		sink.post(new MediaPositionEvent(sourceId, first, second));
	}

	public void onEnded() {
		sink.post(new MediaEndedEvent(sourceId));
	}

	public void onClosed() {
		sink.post(new MediaClosedEvent(sourceId));
	}

	public void onError(MediaError error) {
		// The error comes before the source id in this constructor, unlike in the other events.
		sink.post(new MediaErrorEvent(error, sourceId));
	}
}
