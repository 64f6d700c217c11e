package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.HasId;
import com.taldenia.client.runtime.dispatch.Handler;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.LayoutListener;
import com.taldenia.client.runtime.dispatch.objects.SceneObject;

/**
 * Base for overlay items: stores an id, a flag word and the listener set through handle.
 */
public abstract class AbstractBox implements HasId, Handler, SceneObject {
	
	public static final LayoutListener NONE = null;
	
	protected final KeyClassifier manager;
	
	private final int id;
	private final int flags;
	
	private LayoutListener payload;
	
	public LayoutListener getPayload() {
		return payload;
	}
	
	public AbstractBox(int id, int flags, KeyClassifier manager) {
		this.flags = flags;
		this.manager = manager;
		this.id = id;
	}
	
	@Override
	public void handle(LayoutListener callback) {
		this.payload = callback;
	}
	
	public final int getId2() {
		return this.id;
	}
	
	public final int getId() {
		return this.flags;
	}
	
	/**
	 * Bit 15 (value 32768) of the flag word marks the box as retained.
	 */
	public final boolean isRetained() {
		return (this.flags & 32768) != 0;
	}
	
	/**
	 * Drops the listener so a removed box no longer holds its callback.
	 */
	public void onRemoved() {
		this.payload = AbstractBox.NONE;
	}

	/**
	 * Frees what the box holds: the box's removal steps run (a media box stops its player).
	 */
	public void dispose() {
		this.onRemoved();
	}
}
