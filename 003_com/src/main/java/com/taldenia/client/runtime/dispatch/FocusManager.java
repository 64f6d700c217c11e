/*
 * Tracks the one object that holds input focus, taking scene objects from the registry. Moving
 * focus posts a lost event for the old holder before a gained event for the new one. Focus proxies
 * are followed to their targets, so the stored object is never a proxy with a non-zero target id.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.events.EventSink;
import com.taldenia.client.runtime.dispatch.events.FocusGainedEvent;
import com.taldenia.client.runtime.dispatch.events.FocusLostEvent;
import com.taldenia.client.runtime.dispatch.objects.FocusProxy;
import com.taldenia.client.runtime.dispatch.objects.SceneObject;

public class FocusManager {
	private final EventSink events;
	private final ObjectRegistry objects;
	/**
	 * Null means nothing holds focus; only focus and clearFocus change it.
	 */
	private Focusable focused = null;

	public FocusManager(EventSink events, ObjectRegistry objects) {
		this.events = events;
		this.objects = objects;
	}

	/**
	 * Focuses the object with the given id; id 0 stands for the current screen.
	 */
	public void focusById(int id) {
		SceneObject object = id == 0 ? objects.getCurrentScreen() : objects.getObject(id);
		if (object instanceof Focusable) {
			focus((Focusable) object);
			return;
		}
		// An unknown id and an object that is not Focusable fail with different messages.
		if (object == null) {
			throw new IllegalStateException("Object (id=" + id + ") is not known");
		}
		throw new IllegalStateException("Object (id=" + id + ") is not Focusable");
	}

	public void focus(Focusable target) {
		Focusable resolved = resolveFocusTarget(target);
		// The check runs after resolving, so focusing a proxy of the current holder does nothing
		// and posts no event.
		if (focused == resolved) {
			return;
		}
		if (focused != null) {
			focused.setFocused(false);
			events.post(new FocusLostEvent(focused));
		}
		resolved.setFocused(true);
		events.post(new FocusGainedEvent(resolved));
		focused = resolved;
	}

	/**
	 * Follows focus proxies to the object that actually takes the focus.
	 */
	private Focusable resolveFocusTarget(Focusable target) {
		// A proxy whose target id is 0 takes the focus itself. A chain of proxies is followed one
		// link per pass.
		Focusable resolved = target;
		while (resolved instanceof FocusProxy && ((FocusProxy) resolved).getFocusTargetId() != 0) {
			resolved = objects.getFocusable(((FocusProxy) resolved).getFocusTargetId());
		}
		return resolved;
	}

	public Focusable getFocused() {
		return focused;
	}

	public boolean hasNoFocus() {
		return focused == null;
	}

	public void restoreFocus() {
		int initialFocusId = objects.getCurrentScreen().getInitialFocusId();
		// Does nothing while something holds focus. An initial focus id of 0 selects the screen
		// itself.
		if (hasNoFocus()) {
			if (initialFocusId == 0) {
				focusScreen();
			} else {
				focusById(initialFocusId);
			}
		}
	}

	public void focusScreen() {
		focus(objects.getCurrentScreen());
	}

	public void clearFocus() {
		// Only forgets the holder: setFocused(false) is not called and no lost event is posted.
		focused = null;
	}
}
