package com.taldenia.client.runtime.render;

/**
 * Event passed down an element tree; carries the element it started at.
 */
public class RenderEvent {

	/**
	 * The element where the event started, unchanged while the event is passed down.
	 */
	private final Object source;

	public RenderEvent(final Object source) {
		this.source = source;
	}

	public Object getSource() {
		return this.source;
	}
}
